/*
 * Per-city configuration: map centre and search radius, city and administrative codes, display
 * flags, a menu list and ad settings in PangolinBean. Fields are private and read through getters;
 * only pangolin and the nested ad beans have setters, and no constructor sets the rest.
 * Menu.isShow turns a menu's string status into a visibility flag.
 */
package com.vellarex.busintelligentonline.functional.forecast.city;

import android.text.TextUtils;

import java.util.List;

public class CityConfigBean {

    private int radius;
    private List<Menu> menu;
    private String linkInfo;
    private String city;
    private String cityCode;
    private String linkType;
    private String administrativeCode;
    /**
     * Kept as a raw int flag; no conversion to boolean happens in this class.
     */
    private int isFilterMapSearchLines;
    /**
     * lat and lng default to 0.0 when never set, so a real 0.0 cannot be told apart from a missing
     * value.
     */
    private double lat;
    private double lng;
    private String aMapCode;
    /**
     * Read as 0 or 1 per the getter's comment; an unset value stays at the int default 0, which
     * means no crowding icon.
     */
    private int isShowCrowded;

    /**
     * Likewise stays 0, the fixed background style, when no value is set.
     */
    private int advertisementSource;

    //穿山甲-配置
    private PangolinBean pangolin;


    /**
     * Returns null when no menu was set; nothing here substitutes an empty list.
     */
    public List<Menu> getMenu() {
        return menu;
    }

    public int getIsFilterMapSearchLines() {
        return isFilterMapSearchLines;
    }

    public String getAdministrativeCode() {
        return administrativeCode;
    }

    public String getLinkInfo() {
        return linkInfo;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getRadius() {
        return radius;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getaMapCode() {
        return aMapCode;
    }

    /**
     * Declared among the getters but handled like the other fields: no setter, read only through
     * getaMapAdministrativeCode.
     */
    private String aMapAdministrativeCode;

    public String getaMapAdministrativeCode() {
        return aMapAdministrativeCode;
    }

    /**
     * 是否展示地图车内拥挤度
     * 取值：0-不展示拥挤度图标；1-展示拥挤度图标
     */
    public int getIsShowCrowded() {
        return isShowCrowded;
    }


    /**
     * 地图周边查询广告样式
     * 取值：0-展示固定样式背景图；1-展示用户自定义样式
     */
    public int getAdvertisementSource() {
        return advertisementSource;
    }


    //穿山甲-配置
    public PangolinBean getPangolin() {
        return pangolin;
    }

    public void setPangolin(PangolinBean pangolin) {
        this.pangolin = pangolin;
    }

    /**
     * Holds the ad configuration: one ControlBean of switches and one id bean per platform; any of
     * the three may be null if unset.
     */
    public static class PangolinBean {
        /**
         * Switch values are strings, "1" for on and "0" for off per ControlBean's comment, so
         * comparisons need string equality rather than numbers.
         */
        private ControlBean control;//控制开关
        private IosBean ios;
        private AndroidBean android;


        public ControlBean getControl() {
            return control;
        }

        public void setControl(ControlBean control) {
            this.control = control;
        }

        public IosBean getIos() {
            return ios;
        }

        public void setIos(IosBean ios) {
            this.ios = ios;
        }

        public AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }

        /**
         * IosBean and AndroidBean have the same shape: a splash id and a banner id.
         */
        public static class IosBean {
            private String splash;//	ios区穿山甲闪屏id

            private String banner;//	ios区穿山甲广告loading id

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getSplash() {
                return splash;
            }

            public void setSplash(String splash) {
                this.splash = splash;
            }
        }

        public static class AndroidBean {


            /**
             * Either id stays null when unset; the getters return it unchanged.
             */
            private String splash;//	android区穿山甲闪屏id

            private String banner;//	android区穿山甲广告loading id

            public String getBanner() {
                return banner;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public String getSplash() {
                return splash;
            }

            public void setSplash(String splash) {
                this.splash = splash;
            }
        }


        // 各开关取值：1-开启，0-关闭
        public static class ControlBean {


            private String splash;//	闪屏开关

            private String dormancy;//休眠页开关

            private String search;//	搜索loading开关


            private String transfer;


            private String station;


            public String getStation() {
                return station;
            }

            public void setStation(String station) {
                this.station = station;
            }

            public String getSplash() {
                return splash;
            }

            public void setSplash(String splash) {
                this.splash = splash;
            }

            public String getDormancy() {
                return dormancy;
            }

            public void setDormancy(String dormancy) {
                this.dormancy = dormancy;
            }

            public String getSearch() {
                return search;
            }

            public void setSearch(String search) {
                this.search = search;
            }

            public String getTransfer() {
                return transfer;
            }

            public void setTransfer(String transfer) {
                this.transfer = transfer;
            }
        }
    }

    /**
     * One entry of the city's menu list; its status string decides visibility through isShow.
     */
    public static class Menu {

        private String actionId;
        private String menuName;
        private String status;
        private String url;

        public String getActionId() {
            return actionId;
        }


        public String getMenuName() {
            return menuName;
        }

        public String getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public boolean isShow() {
            // A null or empty status hides the entry.
            if (TextUtils.isEmpty(status)) {
                return false;
            }
            // Anything other than exactly "0" shows it: "1" and "2" both give true, and so does "
            // 0" with a space, since equals compares exactly.
            return !status.equals("0");
        }
    }
}
