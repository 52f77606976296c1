/*
 * Holds one reverse patch of a master table: the table name, its data array as one String, a
 * count, the last patch id, and int type and flag values. It also has a public list and array that
 * callers fill directly.
 */
package apps.corbelbiz.nfppindia.models;

import java.util.ArrayList;

/** Pending reverse patch of a master table. */
public class ReversePatchMaster {
    /**
     * Created empty with every object, and getList returns this same list, so items added through
     * either the field or the getter are seen by both.
     */
    public ArrayList<String> list = new ArrayList<>();
    /**
     * Public and null until assigned, so readers must check it before indexing.
     */
    public String[] data;
    private String patchMasterTable;
    private String patchMasterDataArray;
    /**
     * Defaults to 0 and does not follow list.size().
     */
    private int patchMasterCount;
    private String patchMasterLastPatchId;
    private int type;
    private int flag;

    public String getPatchMasterTable() {
        return patchMasterTable;
    }

    public void setPatchMasterTable(String patchMasterTable) {
        this.patchMasterTable = patchMasterTable;
    }

    public String getPatchMasterDataArray() {
        return patchMasterDataArray;
    }

    public void setPatchMasterDataArray(String patchMasterDataArray) {
        this.patchMasterDataArray = patchMasterDataArray;
    }

    public int getPatchMasterCount() {
        return patchMasterCount;
    }

    public void setPatchMasterCount(int patchMasterCount) {
        this.patchMasterCount = patchMasterCount;
    }

    public String getPatchMasterLastPatchId() {
        return patchMasterLastPatchId;
    }

    public void setPatchMasterLastPatchId(String patchMasterLastPatchId) {
        this.patchMasterLastPatchId = patchMasterLastPatchId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ArrayList<String> getList() {
        return list;
    }
}
