package com.fenrelix.wlzx.models;

/**
 * 手机订单明细, sent by Gson inside the order
 */
public class AppOrderDetail {
    private String AppOrderID;
    private String WareID;
    private String WareName;
    private String Standard;
    private String Weight;
    private String OrgUnit;
    private String Description;
    /**
     * Server path of the uploaded voice remark.
     */
    private String DescriptionVoice;
    /**
     * Position of the row in the order, from "1".
     */
    private String CPos;
    /**
     * Local file of the voice remark; transient, so Gson does not send it.
     */
    private transient String LocalDescriptionVoice;

    public void setAppOrderID(String appOrderID) {
        AppOrderID = appOrderID;
    }

    public void setWareID(String wareID) {
        WareID = wareID;
    }

    public void setWareName(String wareName) {
        WareName = wareName;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public void setOrgUnit(String orgUnit) {
        OrgUnit = orgUnit;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDescriptionVoice(String descriptionVoice) {
        DescriptionVoice = descriptionVoice;
    }

    public void setCPos(String cPos) {
        CPos = cPos;
    }

    public String getLocalDescriptionVoice() {
        return LocalDescriptionVoice;
    }

    public void setLocalDescriptionVoice(String localDescriptionVoice) {
        LocalDescriptionVoice = localDescriptionVoice;
    }
}
