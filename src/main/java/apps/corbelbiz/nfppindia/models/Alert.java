/*
 * Holds one alert on a farmer's plot as ten text fields filled through setters; the date, type,
 * loss and other values are kept as given, with no parsing or validation.
 */
package apps.corbelbiz.nfppindia.models;

/** Alert raised for a farmer plot. */
public class Alert {
    private String id;
    private String date;
    private String alertType;
    /**
     * Loss is text, so any numeric use needs a parse by the caller.
     */
    private String loss;
    private String observation;
    private String esculate;
    private String image;
    private String others;
    /**
     * Plot and farmer ids are held as plain text alongside the alert; nothing here checks that
     * they refer to existing rows.
     */
    private String plotID;
    private String farmerID;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setEsculate(String esculate) {
        this.esculate = esculate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setPlotID(String plotID) {
        this.plotID = plotID;
    }

    public void setFarmerID(String farmerID) {
        this.farmerID = farmerID;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getObservation() {
        return observation;
    }

    public String getOthers() {
        return others;
    }
}
