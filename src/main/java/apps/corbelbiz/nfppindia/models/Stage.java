/*
 * Holds one crop management stage as four Strings: id, stage name, DOG and interval. Each starts
 * null and is returned unchanged by its getter.
 */
package apps.corbelbiz.nfppindia.models;

/** Crop management stage. */
public class Stage {
    private String stageId;
    private String stage;
    private String DOG;
    /**
     * The interval is text, so any day arithmetic needs parsing: Integer.parseInt("15") gives 15,
     * while a non-numeric value throws NumberFormatException.
     */
    private String crop_management_practice_interval;

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getDOG() {
        return DOG;
    }

    public void setDOG(String DOG) {
        this.DOG = DOG;
    }

    public String getCrop_management_practice_interval() {
        return crop_management_practice_interval;
    }

    public void setCrop_management_practice_interval(String crop_management_practice_interval) {
        this.crop_management_practice_interval = crop_management_practice_interval;
    }
}
