/*
 * Stores and reads app settings and user data as key-value pairs in two preference stores,
 * AppContext.userPrefs and AppContext.appPrefs, through static getter and setter pairs that share
 * one key string. A getter must read the same store and key that its setter writes, because the
 * two stores are separate groups. Every write goes through edit() and apply(), which updates the
 * in-memory values at once and saves to disk in the background. Some values are packed into one
 * string (the room binding and the per-city search history) or into JSON (home page data and the
 * area and subway lists). When nothing is saved, these fall back to bundled asset files or to
 * empty lists.
 */
package com.evnotor.home.utils;

import android.text.TextUtils;

import com.evnotor.home.app.AppContext;
import com.evnotor.home.entity.AreaEntity;
import com.evnotor.home.entity.SubWayRoutEntity;
import com.evnotor.home.entity.home.HomePageHeadEntity;
import com.evnotor.home.entity.searchHouse.HistorySearchEntity;
import com.evnotor.home.entity.searchHouse.SearchHouseEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPrefs {

    //返回设备号
    public static String getDevId() {
        return AppContext.userPrefs.getString("devid", "");
    }

    //返回设备名称
    public static String getDevName() {
        return AppContext.userPrefs.getString("devname", "");
    }

    //用户手机号
    public static void setTel(String tel) {
        // The phone number is kept in appPrefs rather than in userPrefs with the other profile
        // fields, so getTel must read appPrefs; pwd is stored the same way.
        AppContext.appPrefs.edit().putString("tel", tel).apply();
    }

    //获取用户名称
    public static String getName() {
        return AppContext.userPrefs.getString("name", "");
    }

    public static void setName(String name) {
        AppContext.userPrefs.edit().putString("name", name).apply();
    }

    public static String getIdNumber() {
        return AppContext.userPrefs.getString("id_number", "");
    }

    public static void setIdNumber(String idNumber) {
        AppContext.userPrefs.edit().putString("id_number", idNumber).apply();
    }

    public static String getTel() {
        return AppContext.appPrefs.getString("tel", "");
    }

    public static void setPwd(String pwd) {
        AppContext.appPrefs.edit().putString("pwd", pwd).apply();
    }

    public static String getPwd() {
        return AppContext.appPrefs.getString("pwd", "");
    }

    public static void setHasSharedWeixin(boolean hasSharedweixin) {
        // Each sharing flag is false until set, and the key's exact capitalisation
        // (HasSharedweixin) must match the one its getter reads.
        AppContext.appPrefs.edit().putBoolean("HasSharedweixin", hasSharedweixin).apply();
    }

    public static boolean getHasSharedWeixin() {
        return AppContext.appPrefs.getBoolean("HasSharedweixin", false);
    }

    public static void setHasSharedWeibo(boolean hasSharedweibo) {
        AppContext.appPrefs.edit().putBoolean("HasSharedweibo", hasSharedweibo).apply();
    }

    public static boolean getHasSharedWeibo() {
        return AppContext.appPrefs.getBoolean("HasSharedweibo", false);
    }

    public static void setHasSharedQq(boolean hasSharedqq) {
        AppContext.appPrefs.edit().putBoolean("HasSharedqq", hasSharedqq).apply();
    }

    public static boolean getHasSharedQq() {
        return AppContext.appPrefs.getBoolean("HasSharedqq", false);
    }

    public static void setSession(String session) {
        AppContext.userPrefs.edit().putString("session", session).apply();
    }

    public static String getSession() {
        return AppContext.userPrefs.getString("session", "");
    }

    public static void setAuthStatus(int authtype) {
        // Codes 0 to 3 map to the strings false, authing, true and failed; any other code writes
        // nothing, so the earlier status stays. For example, setAuthStatus(2) stores "true", which
        // getAuthStatusText shows as 已认证成功.
        if (authtype == 0) AppContext.userPrefs.edit().putString("Auth_status", "false").apply();
        if (authtype == 1) AppContext.userPrefs.edit().putString("Auth_status", "authing").apply();
        if (authtype == 2) AppContext.userPrefs.edit().putString("Auth_status", "true").apply();
        if (authtype == 3) AppContext.userPrefs.edit().putString("Auth_status", "failed").apply();
    }

    public static String getAuthStatusText() {
        // The result starts as the not-verified text and is replaced by whichever stored string
        // matches. A missing key reads as "error", which matches no branch, so an unset status
        // shows the same text as "false".
        String string = "尚未实名认证";
        if ("true".equals(AppContext.userPrefs.getString("Auth_status", "error")))
            string = "已认证成功";
        else if ("false".equals(AppContext.userPrefs.getString("Auth_status", "error")))
            string = "尚未实名认证";
        else if ("authing".equals(AppContext.userPrefs.getString("Auth_status", "error")))
            string = "实名认证中";
        else if ("failed".equals(AppContext.userPrefs.getString("Auth_status", "error")))
            string = "实名认证失败";
        return string;
    }

    public static void setCustomerId(long customerId) {
        AppContext.userPrefs.edit().putLong("customerId", customerId).apply();
    }

    public static long getCustomerId() {
        // -1 is returned when no customer id has been saved.
        return AppContext.userPrefs.getLong("customerId", -1);
    }

    public static void setNick(String nick) {
        AppContext.userPrefs.edit().putString("nick", nick).apply();
    }

    public static String getNick() {
        return AppContext.userPrefs.getString("nick", "");
    }

    public static void setGender(String gender) {
        AppContext.userPrefs.edit().putString("gender", gender).apply();
    }

    public static String getGender() {
        return AppContext.userPrefs.getString("gender", "");
    }

    public static void setMaiJiaUser(boolean isMaiJiaUser) {
        AppContext.userPrefs.edit().putBoolean("isMaiJiaUser", isMaiJiaUser).apply();
    }

    public static boolean getMaiJiaUser() {
        return AppContext.userPrefs.getBoolean("isMaiJiaUser", false);
    }

    public static void setAgreement(boolean isNoWarning) {
        AppContext.userPrefs.edit().putBoolean("agreement", isNoWarning).apply();
    }

    public static boolean getAgreement() {
        return AppContext.userPrefs.getBoolean("agreement", false);
    }

    /**
     * 保存用户绑定的房间信息
     *
     * @param id            房间id
     * @param estateName    小区名称
     * @param floorNum      楼宇编号
     * @param roomNum       房间编号
     * @param rentingEndDay 租住截止日期
     */
    public static void setControlRoom(long id, String estateName, String floorNum, String roomNum, long rentingEndDay) {
        // Packs the room into one comma-separated string under controlRoom. For example, id 12,
        // estate X, floor 3, room 301 and end day 0 give "12,X,3,301,0". A reader must split on
        // commas in this order, so a comma inside a name would shift the later fields.
        AppContext.userPrefs.edit().putString("controlRoom", id + "," + estateName + "," + floorNum + "," + roomNum + "," + rentingEndDay).apply();

    }

    public static void setEndTime(String endtime) {
        AppContext.userPrefs.edit().putString("endtime", endtime).apply();
    }

    //保存房间ID
    public static void setRoomId(long roomId) {
        // The room id is stored as a long under roomid, and getRoomId returns -1 when it is unset;
        // this key is separate from the string key rouseAppRoomId.
        AppContext.userPrefs.edit().putLong("roomid", roomId).apply();
    }

    public static long getRoomId() {
        return AppContext.userPrefs.getLong("roomid", -1L);
    }

    public static void setBuildingName(String buildingName) {
        AppContext.userPrefs.edit().putString("buildingName", buildingName).apply();
    }

    public static String getBuildingName() {
        return AppContext.userPrefs.getString("buildingName", "");
    }

    public static void setDefaultPhone(String defaultPhone) {
        AppContext.userPrefs.edit().putString("defaultPhone", defaultPhone).apply();
    }

    public static String getDefaultPhone() {
        // A fixed fallback phone string is returned until setDefaultPhone has run.
        return AppContext.userPrefs.getString("defaultPhone", "400-000-0000");
    }

    public static void setMaster(boolean master) {
        AppContext.userPrefs.edit().putBoolean("ismaster", master).apply();
    }

    public static boolean getMaster() {
        return AppContext.userPrefs.getBoolean("ismaster", false);
    }

    public static void setEstateInfo(String estateName, String floorNum, String roomNum, String totalFee) {
        // Each field gets its own edit and apply, so these are four separate writes. A read made
        // between them can see the new estate name together with the old room number.
        AppContext.userPrefs.edit().putString("estateName", estateName).apply();
        // The floor number is saved under the key flootNum, which getFloorNum also reads; renaming
        // one key without the other would lose saved floors.
        AppContext.userPrefs.edit().putString("flootNum", floorNum).apply();
        AppContext.userPrefs.edit().putString("roomNum", roomNum).apply();
        AppContext.userPrefs.edit().putString("totalFee", totalFee).apply();
    }

    public static String getEstateName() {
        return AppContext.userPrefs.getString("estateName", "");
    }

    public static String getFloorNum() {
        return AppContext.userPrefs.getString("flootNum", "");
    }

    public static String getRoomNum() {
        return AppContext.userPrefs.getString("roomNum", "");
    }

    public static void setTotalFee(String totalFee) {
        // Writes the same totalFee key as setEstateInfo, so the fee can be updated on its own.
        AppContext.userPrefs.edit().putString("totalFee", totalFee).apply();
    }

    public static String getTotalFee() {
        return AppContext.userPrefs.getString("totalFee", "");
    }

    public static void setSignType(int signType) {
        AppContext.userPrefs.edit().putInt("signtype", signType).apply();
    }

    public static int getSignType() {
        // Returns -1 until a sign type is saved; getHouseType does the same, while getRoomType
        // falls back to the string "0".
        return AppContext.userPrefs.getInt("signtype", -1);
    }

    public static void setWhere(String where) {
        AppContext.userPrefs.edit().putString("where", where).apply();
    }

    public static String getWhere() {
        return AppContext.userPrefs.getString("where", "");
    }

    public static void setWhat(String what) {
        AppContext.userPrefs.edit().putString("What", what).apply();
    }

    public static String getWhat() {
        return AppContext.userPrefs.getString("What", "");
    }

    /**
     * 定位状态，默认为0
     */
    public static void setLocationState(int localState) {
        AppContext.appPrefs.edit().putInt("locationState", localState).apply();
    }

    public static int getLocationState() {
        return AppContext.appPrefs.getInt("locationState", 0);
    }

    public static void setHotCityName(String name) {
        AppContext.appPrefs.edit().putString("hotCityName", name).apply();
    }

    public static String getHotCityName() {
        return AppContext.appPrefs.getString("hotCityName", "");
    }

    public static void setHotCityId(String id) {
        AppContext.appPrefs.edit().putString("hotCityId", id).apply();
    }

    public static String getHotCityId() {
        return AppContext.appPrefs.getString("hotCityId", "");
    }

    public static void setCity(String city) {
        AppContext.appPrefs.edit().putString("city", city).apply();
    }

    public static String getCity() {
        // Returns the fixed city name 杭州市 when none has been saved, while getCityId returns -1
        // when unset.
        return AppContext.appPrefs.getString("city", "杭州市");
    }

    public static void setCityId(long cityId) {
        AppContext.appPrefs.edit().putLong("cityId", cityId).apply();
    }

    public static long getCityId() {
        return AppContext.appPrefs.getLong("cityId", -1L);
    }

    public static void setNewCity(String newCity) {
        AppContext.appPrefs.edit().putString("newCity", newCity).apply();
    }

    public static String getNewCity() {
        return AppContext.appPrefs.getString("newCity", "");
    }

    public static void setNewCityId(long newCityId) {
        AppContext.appPrefs.edit().putLong("newCityId", newCityId).apply();
    }

    public static long getNewCityId() {
        // A stored -1 and a missing key are handled alike: both give the fixed id 330100, so this
        // getter never returns -1. Otherwise the key is read a second time to return the saved
        // value.
        if (AppContext.appPrefs.getLong("newCityId", -1L) == -1) {
            return 330100;
        }
        return AppContext.appPrefs.getLong("newCityId", -1L);
    }

    public static void setSelectedBaiDu(boolean isSelectedBaiDu) {
        // The two selection flags are stored under independent keys, so setting one does not
        // change the other.
        AppContext.appPrefs.edit().putBoolean("isSelectedBaiDu", isSelectedBaiDu).apply();
    }

    public static boolean getSelectedBaiDu() {
        return AppContext.appPrefs.getBoolean("isSelectedBaiDu", false);
    }

    public static void setSelectedGaoDe(boolean isSelectedGaoDe) {
        AppContext.appPrefs.edit().putBoolean("isSelectedGaoDe", isSelectedGaoDe).apply();
    }

    public static boolean getSelectedGaoDe() {
        return AppContext.appPrefs.getBoolean("isSelectedGaoDe", false);
    }

    public static void setOrderNo(String orderNo) {
        AppContext.userPrefs.edit().putString("orderNo", orderNo).apply();
    }

    public static String getOrderNo() {
        return AppContext.userPrefs.getString("orderNo", "");
    }

    public static void setTradeNum(String tradeNum) {
        AppContext.userPrefs.edit().putString("tradeNum", tradeNum).apply();
    }


    public static void setHouseType(int houseType) {
        AppContext.userPrefs.edit().putInt("houseType", houseType).apply();
    }

    public static int getHouseType() {
        return AppContext.userPrefs.getInt("houseType", -1);
    }

    public static void setRoomType(String roomType) {
        AppContext.userPrefs.edit().putString("roomType", roomType).apply();
    }

    public static String getRoomType() {
        return AppContext.userPrefs.getString("roomType", "0");
    }

    /**
     * 按城市保存历史搜索，最多保留10条
     *
     * @param name      名称
     * @param type      类型
     * @param address   地址
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static void addHistorySearch(String name, int type, String address, double latitude, double longitude) {
        // History is keyed by historySearch plus getNewCityId(), so each city keeps its own list.
        // An unset city id shares the list of id 330100.
        String search = AppContext.userPrefs.getString("historySearch" + getNewCityId(), "");
        // Each entry has the form name-type-address-latitude-longitude, for example
        // "Park-1-Road-30.1-120.2". Entries are joined with '#', newest first.
        String thisSearch = name + "-" + type + "-" + address + "-" + latitude + "-" + longitude;
        if (!TextUtils.isEmpty(search)) {
            String[] searchs = search.split("#");
            boolean isExist = false;
            for (int i = 0; i < searchs.length; i++) {
                // Matching is by exact string, so the same place saved with different coordinates
                // or a different type counts as a new entry.
                if (thisSearch.equals(searchs[i])) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // With exactly 10 entries, the new one is placed in front of the first nine and
                // the oldest entry (index 9) is dropped, so the list stays at 10.
                if (searchs.length == 10) {
                    thisSearch = thisSearch + "#" + searchs[0] + "#" + searchs[1] + "#" + searchs[2] + "#" + searchs[3] + "#" + searchs[4] + "#" + searchs[5] + "#" + searchs[6] + "#" + searchs[7] + "#" + searchs[8];
                } else {
                    // With fewer than 10 entries, the new one is simply put in front, so "B#A"
                    // becomes "C#B#A".
                    thisSearch = thisSearch + "#" + search;
                }
            } else {
                // A duplicate leaves the string unchanged, so that entry keeps its old position
                // and is not moved to the front.
                thisSearch = search;
            }
        }
        // With no earlier history, thisSearch is written alone and starts a one-entry list.
        AppContext.userPrefs.edit().putString("historySearch" + getNewCityId(), thisSearch).apply();
    }

    /**
     * 获取历史搜索列表
     */
    public static List<HistorySearchEntity> getHistorySearchList() {
        String search = AppContext.userPrefs.getString("historySearch" + getNewCityId(), "");
        List<HistorySearchEntity> historySearchList = new ArrayList<>();
        if (!TextUtils.isEmpty(search)) {
            String[] searchs = search.split("#");
            for (int i = 0; i < searchs.length; i++) {
                String[] strings = searchs[i].split("-");
                int n = strings.length;
                // The last four '-' parts are taken as type, address, latitude and longitude, and
                // the leading parts are joined back so a name can contain hyphens. For example,
                // "A-B-1-Road-30.1-120.2" gives n=6, name "A-B", type 1, address "Road", latitude
                // 30.1 and longitude 120.2.
                historySearchList.add(new HistorySearchEntity(TextUtils.join("-", Arrays.copyOfRange(strings, 0, n - 4)), NumberUtils.toInt(strings[n - 4]), strings[n - 3], NumberUtils.toDouble(strings[n - 2]), NumberUtils.toDouble(strings[n - 1])));
            }
        }
        // Returns a new list, which is empty when nothing is stored for the current city id.
        return historySearchList;
    }

    //清除历史搜索
    public static void clearHistorySearch() {
        // Clears only the current city's history; lists saved under other city ids remain.
        AppContext.userPrefs.edit().putString("historySearch" + getNewCityId(), "").apply();
    }

    public static void setDebugUrlSelect(int debugUrlSelect) {
        AppContext.appPrefs.edit().putInt("debug_url_select", debugUrlSelect).apply();
    }

    public static int getDebugUrlSelect() {
        // debug_url_select reads as 2 until a value is saved.
        return AppContext.appPrefs.getInt("debug_url_select", 2);
    }

    //定位经纬度
    public static void setLatitude(float latitude) {
        // The current location is stored as floats in appPrefs; both getters return 0f until a
        // location is saved.
        AppContext.appPrefs.edit().putFloat("Latitude", latitude).apply();
    }
    public static float getLatitude() {
        return AppContext.appPrefs.getFloat("Latitude", 0f);
    }
    public static void setLongitude(float longitude){
        AppContext.appPrefs.edit().putFloat("Longitude", longitude).apply();
    }
    public static float getLongitude(){
        return AppContext.appPrefs.getFloat("Longitude", 0f);
    }

    //选择的经纬度
    public static void setSelectLatitude(float selectLatitude) {
        AppContext.appPrefs.edit().putFloat("SelectLatitude", selectLatitude).apply();
    }

    public static float getSelectLatitude() {
        // Falls back to fixed coordinates when no point has been selected, whereas getLatitude
        // falls back to 0f.
        return AppContext.appPrefs.getFloat("SelectLatitude", 30.287458f);
    }

    public static void setSelectLongitude(float selectLongitude) {
        AppContext.appPrefs.edit().putFloat("SelectLongitude", selectLongitude).apply();
    }

    public static float getSelectLongitude() {
        return AppContext.appPrefs.getFloat("SelectLongitude", 120.153580f);
    }

    public static void setChangeUser(boolean isChangeUser) {
        AppContext.userPrefs.edit().putBoolean("changeUser", isChangeUser).apply();
    }

    public static boolean getChangeUser() {
        return AppContext.userPrefs.getBoolean("changeUser", false);
    }

    public static void setUpdateTime(long updateTime) {
        // UpdateTime reads as 0 until it is set, as RunInBackgroundTime does.
        AppContext.appPrefs.edit().putLong("UpdateTime", updateTime).apply();
    }

    public static long getUpdateTime() {
        return AppContext.appPrefs.getLong("UpdateTime", 0L);
    }

    //保存房间ID
    public static void setRouseAppRoomId(String routeAppRoomId) {
        // Stored as a string under rouseAppRoomId, separate from the numeric roomid written by
        // setRoomId.
        AppContext.userPrefs.edit().putString("rouseAppRoomId", routeAppRoomId).apply();
    }

    public static String getRouseAppRoomId() {
        return AppContext.userPrefs.getString("rouseAppRoomId", "");
    }

    public static void setRouseAppHousingType(String routeAppHousingType) {
        AppContext.userPrefs.edit().putString("rouseAppHousingType", routeAppHousingType).apply();
    }

    public static String getRouseAppHousingType() {
        return AppContext.userPrefs.getString("rouseAppHousingType", "");
    }

    public static void setRouseApp(boolean isRouseApp) {
        AppContext.userPrefs.edit().putBoolean("isRouseApp", isRouseApp).apply();
    }

    public static boolean getRouseApp() {
        return AppContext.userPrefs.getBoolean("isRouseApp", false);
    }

    public static void setOldOrder(boolean isOldOrder) {
        AppContext.userPrefs.edit().putBoolean("isOldOrder", isOldOrder).apply();
    }

    public static boolean getOldOrder() {
        return AppContext.userPrefs.getBoolean("isOldOrder", false);
    }

    public static void setHomePageHead(HomePageHeadEntity homePageHeadEntity) {
        // A null entity is ignored, so this setter never clears the saved value.
        if (null != homePageHeadEntity)
            AppContext.userPrefs.edit().putString("home_icon_list", JsonUtils.toJson(homePageHeadEntity)).apply();
    }

    public static HomePageHeadEntity getHomePageHead() {
        String value = AppContext.userPrefs.getString("home_icon_list", "");
        // With nothing saved, the bundled asset home_icon_list.json is read into a buffer sized by
        // available() and decoded as UTF-8.
        if (TextUtils.isEmpty(value)) {
            try {
                InputStream inputStream = AppContext.getInstance().getAssets().open("home_icon_list.json");
                int lenght = inputStream.available();
                byte[] buffer = new byte[lenght];
                inputStream.read(buffer);
                inputStream.close();
                value = new String(buffer, "UTF-8");
            } catch (IOException e) {
                // On IOException, value stays empty and that empty string is passed to
                // JsonUtils.fromJson.
                e.printStackTrace();
            }
        }
        // The saved JSON or the asset text is parsed on every call, and the asset is opened again
        // on each call until a value has been saved.
        return JsonUtils.fromJson(value, HomePageHeadEntity.class);
    }

    public static void setHomeSearchByPage(SearchHouseEntity searchHouseEntity) {
        // A null entity is ignored here too, so the saved search page is never cleared through
        // this setter.
        if (null != searchHouseEntity)
            AppContext.userPrefs.edit().putString("home_search_by_page", JsonUtils.toJson(searchHouseEntity)).apply();
    }

    public static SearchHouseEntity getHomeSearchByPage() {
        String value = AppContext.userPrefs.getString("home_search_by_page", "");
        // Uses the same fallback as getHomePageHead, here with the asset home_search_by_page.json.
        if (TextUtils.isEmpty(value)) {
            try {
                InputStream inputStream = AppContext.getInstance().getAssets().open("home_search_by_page.json");
                int lenght = inputStream.available();
                byte[] buffer = new byte[lenght];
                inputStream.read(buffer);
                inputStream.close();
                value = new String(buffer, "UTF-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return JsonUtils.fromJson(value, SearchHouseEntity.class);
    }

    public static void setShowGuidePage(boolean hasShowGuidePage) {
        AppContext.appPrefs.edit().putBoolean("HasShowGuidePage", hasShowGuidePage).apply();
    }

    public static boolean getShowGuidePage() {
        return AppContext.appPrefs.getBoolean("HasShowGuidePage", false);
    }

    public static void setAreaVersion(String areaVersion) {
        AppContext.appPrefs.edit().putString("areaVersion", areaVersion).apply();
    }

    public static String getAreaVersion() {
        return AppContext.appPrefs.getString("areaVersion", "");
    }

    public static void setAreaJson(List<AreaEntity.ChildrenBeanX> areaLists) {
        // The whole list is stored as one JSON string, which getAreaJson parses back on every
        // call; areaVersion is stored separately and is not updated here.
        AppContext.appPrefs.edit().putString("areaJson", JsonUtils.toJson(areaLists)).apply();
    }

    public static List<AreaEntity.ChildrenBeanX> getAreaJson() {
        String value = AppContext.appPrefs.getString("areaJson", "");
        List<AreaEntity.ChildrenBeanX> areaList;
        // An empty stored string returns a new empty list instead of going to the JSON parser.
        if (TextUtils.isEmpty(value)) {
            areaList = new ArrayList<>();
        } else {
            areaList = JsonUtils.fromJsonList(value, AreaEntity.ChildrenBeanX.class);
        }
        return areaList;
    }

    public static void setSubWayJson(List<SubWayRoutEntity> subWayRoutEntities) {
        AppContext.appPrefs.edit().putString("subWayJson", JsonUtils.toJson(subWayRoutEntities)).apply();
    }

    public static List<SubWayRoutEntity> getSubWayJson() {
        String value = AppContext.appPrefs.getString("subWayJson", "");
        List<SubWayRoutEntity> subWayRoutEntities;
        // Same empty-string rule as getAreaJson: nothing saved gives a new empty list.
        if (TextUtils.isEmpty(value)) {
            subWayRoutEntities = new ArrayList<>();
        } else {
            subWayRoutEntities = JsonUtils.fromJsonList(value, SubWayRoutEntity.class);
        }
        return subWayRoutEntities;
    }

    public static void setRunInBackgroundTime(long time) {
        AppContext.appPrefs.edit().putLong("RunInBackgroundTime", time).apply();
    }

    public static long getRunInBackgroundTime() {
        return AppContext.appPrefs.getLong("RunInBackgroundTime", 0L);
    }

    /**
     * NIM 用户账号
     */
    public static void setNimUserAccount(String nimUserAccount) {
        AppContext.userPrefs.edit().putString("nimUserAccount", nimUserAccount).apply();
    }

    public static String getNimUserAccount() {
        return AppContext.userPrefs.getString("nimUserAccount", "");
    }

    /**
     * NIM 用户令牌
     */
    public static void setNimUserToken(String nimUserToken) {
        AppContext.userPrefs.edit().putString("nimUserToken", nimUserToken).apply();
    }

    public static String getNimUserToken() {
        return AppContext.userPrefs.getString("nimUserToken", "");
    }

    //清除NIM用户数据
    public static void clearNimUser() {
        // Both NIM keys are removed in one edit, so they disappear together and both getters then
        // return empty strings.
        AppContext.userPrefs.edit()
                .remove("nimUserAccount")
                .remove("nimUserToken")
                .apply();
    }
}
