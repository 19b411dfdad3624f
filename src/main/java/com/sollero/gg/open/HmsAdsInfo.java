/*
 * Holds two strings, a type and a data value, set either by the public setters or by the nested
 * Builder. Builder keeps its own copies, and build() writes them into a new instance through the
 * package-level static assign helpers, so each build() call returns a separate object and any
 * value never given stays null.
 */
package com.sollero.gg.open;

public class HmsAdsInfo {
    private String aType;
    private String aData; //广告数据源

    public static class Builder {
        private String aType = null;
        private String aData = null;

        public Builder adsType(String adsType) {
            aType = adsType;
            return this;
        }

        public Builder adsData(String adsData) {
            aData = adsData;
            return this;
        }

        public HmsAdsInfo build() {
            HmsAdsInfo hmsAdsInfo = new HmsAdsInfo();
            assignAdsType(hmsAdsInfo, aType);
            assignAdsData(hmsAdsInfo, aData);
            return hmsAdsInfo;
        }
    }

   /**
    * Package-private, so Builder and other same-package code can fill a fresh instance without
    * going through the public setters.
    */
   static void assignAdsType(HmsAdsInfo info, String type){
        info.aType = type;
    }

    static void assignAdsData(HmsAdsInfo info, String adsData){
        info.aData = adsData;
    }

    public String getaData() {
        return aData;
    }

    public String getaType() {
        return aType;
    }

    public void setaData(String aData) {
        this.aData = aData;
    }

    public void setaType(String aType) {
        this.aType = aType;
    }
}
