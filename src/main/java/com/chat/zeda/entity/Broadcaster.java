/*
 * Holds one user profile as a Serializable bean: identity and text fields, location codes,
 * counters, VIP and activity times, media lists and a list of Charges. Most accessors return
 * fields as they are. The boxed location, deposit and income getters turn null into 0, and
 * getPortrait turns null into an empty string. getChargeValues looks up the selected charge id in
 * the charges list to return its numeric value.
 */
package com.chat.zeda.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-static field, including the lists, so their element types
 * must be serializable as well for writeObject to succeed.
 */
public class Broadcaster implements Serializable {


    private String uid;
    private String portrait;
    private String photo;
    /**
     * Location codes are boxed so a missing value can stay null; getCountry, getProvince and
     * getCity return 0 in that case, since unboxing null would throw a NullPointerException.
     */
    private Integer country;
    private Integer province;
    private Integer city;
    private int state;
    private boolean created;
    private String nickname;
    private int auth;
    /**
     * Id of the selected charge option; getChargeValues matches it against Charges.getUid and
     * falls back to this raw id when nothing matches.
     */
    private int charge;
    private String intro;
    private int gender;
    private String birthday;
    /**
     * Boxed like the location codes, with getDeposit and getIncome returning 0 for null.
     */
    private Integer deposit;
    private Integer income;
    private int videoCount;
    /**
     * The media lists and charges have no default and stay null until set; their getters return
     * them unchanged, so callers must check for null.
     */
    private List<MediaEntity> photos;
    private List<MediaEntity> videos;
    private List<MediaEntity> presents;
    private int level;
    private int status;
    /**
     * The date fields are kept as strings and never parsed in this class.
     */
    private String effectiveDate;
    private int isValid;
    private String beginDate;
    private String endDate;
    private List<LeaderboardArr> leaderboardArr;
    private int preferOnlineOption;
    private int preferOfflineOption;
    /**
     * Stored as a long, but setLastActiveAt takes an int, so a value set through that setter is
     * limited to the int range; setRegisterTime and setVipEndTime take a long.
     */
    private long lastActiveAt;
    private long registerTime;
    private boolean activated;
    private long vipEndTime;
    private long totalInpour;
    /**
     * likeCount and remainGameCoins are given 0 explicitly, the same value Java gives an int field
     * by default.
     */
    private int likeCount = 0;
    private String domain;
    /**
     * The accessors for this flag are isDND and setDND.
     */
    private boolean isDND;
    private int remainGameCoins = 0;
    private int like;
    private List<Charges> charges;
    private int followState;
    private String phone;
    /**
     * Static, so one value is shared by every instance and is not written by Java serialization.
     */
    public static int USER_IS_SHOW = 2;

    public int getAuth() {
        return auth;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCharge() {
        return charge;
    }

    /**
     * Scans charges in order and returns the value of the first entry whose uid equals charge,
     * parsed with Integer.parseInt. For example, with charge 3 and an entry with uid 3 and value
     * "120", it returns 120. With no entry for 3, or a null or empty list, it returns 3 itself. A
     * matching entry whose value is null or not a whole number makes parseInt throw
     * NumberFormatException.
     */
    public int getChargeValues() {
        if (charges != null && charges.size() > 0) {
            for (Charges item : charges) {
                if (item.getUid() == charge) {
                    return Integer.parseInt(item.getValue());
                }
            }
        }
        return charge;
    }

    /**
     * Returns the stored list reference, so changes made through it are seen by getChargeValues.
     */
    public List<Charges> getCharges() {
        return charges;
    }

    public int getCity() {
        return city != null ? city : 0;
    }

    public int getCountry() {
        return country != null ? country : 0;
    }

    public int getDeposit() {
        return deposit != null ? deposit : 0;
    }

    public String getDomain() {
        return domain;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getFollowState() {
        return followState;
    }

    public int getGender() {
        return gender;
    }

    public int getIncome() {
        return income != null ? income : 0;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsValid() {
        return isValid;
    }

    public long getLastActiveAt() {
        return lastActiveAt;
    }

    /**
     * Reads the leaderboardArr field under the plural name leaderboardArrs, as does
     * setLeaderboardArrs.
     */
    public List<LeaderboardArr> getLeaderboardArrs() {
        return leaderboardArr;
    }

    public int getLevel() {
        return level;
    }

    public int getLike() {
        return like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public List<MediaEntity> getPhotos() {
        return photos;
    }

    /**
     * Returns an empty string for a missing portrait, so callers can use the result without a null
     * check; getPhoto has no such default.
     */
    public String getPortrait() {
        return portrait != null ? portrait : "";
    }

    public int getPreferOfflineOption() {
        return preferOfflineOption;
    }

    public int getPreferOnlineOption() {
        return preferOnlineOption;
    }

    public List<MediaEntity> getPresents() {
        return presents;
    }

    public int getProvince() {
        return province != null ? province : 0;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public int getRemainGameCoins() {
        return remainGameCoins;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalInpour() {
        return totalInpour;
    }

    public String getUid() {
        return uid;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public List<MediaEntity> getVideos() {
        return videos;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isDND() {
        return isDND;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setCharges(List<Charges> charges) {
        this.charges = charges;
    }

    /**
     * The int argument is boxed, so after any call to setCity, setCountry, setProvince, setDeposit
     * or setIncome that field is no longer null.
     */
    public void setCity(int city) {
        this.city = city;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public void setDND(boolean DND) {
        isDND = DND;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public void setLastActiveAt(int lastActiveAt) {
        this.lastActiveAt = lastActiveAt;
    }

    public void setLeaderboardArrs(List<LeaderboardArr> leaderboardArrs) {
        this.leaderboardArr = leaderboardArrs;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotos(List<MediaEntity> photos) {
        this.photos = photos;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPreferOfflineOption(int preferOfflineOption) {
        this.preferOfflineOption = preferOfflineOption;
    }

    public void setPreferOnlineOption(int preferOnlineOption) {
        this.preferOnlineOption = preferOnlineOption;
    }

    public void setPresents(List<MediaEntity> presents) {
        this.presents = presents;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public void setRemainGameCoins(int remainGameCoins) {
        this.remainGameCoins = remainGameCoins;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalInpour(long totalInpour) {
        this.totalInpour = totalInpour;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVideos(List<MediaEntity> videos) {
        this.videos = videos;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * Prints the raw fields, so an unset location, deposit or income shows as null even though its
     * getter returns 0; remainGameCoins, followState and phone are not included.
     */
    @Override
    public String toString() {
        return "Broadcaster{" +
                "uid='" + uid + '\'' +
                ", portrait='" + portrait + '\'' +
                ", photo='" + photo + '\'' +
                ", country=" + country +
                ", province=" + province +
                ", city=" + city +
                ", state=" + state +
                ", created=" + created +
                ", nickname='" + nickname + '\'' +
                ", auth=" + auth +
                ", charge=" + charge +
                ", intro='" + intro + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", deposit=" + deposit +
                ", income=" + income +
                ", videoCount=" + videoCount +
                ", photos=" + photos +
                ", videos=" + videos +
                ", presents=" + presents +
                ", level=" + level +
                ", status=" + status +
                ", effectiveDate='" + effectiveDate + '\'' +
                ", isValid=" + isValid +
                ", beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", leaderboardArr=" + leaderboardArr +
                ", preferOnlineOption=" + preferOnlineOption +
                ", preferOfflineOption=" + preferOfflineOption +
                ", lastActiveAt=" + lastActiveAt +
                ", registerTime=" + registerTime +
                ", activated=" + activated +
                ", vipEndTime=" + vipEndTime +
                ", totalInpour=" + totalInpour +
                ", likeCount=" + likeCount +
                ", domain='" + domain + '\'' +
                ", isDND=" + isDND +
                ", like=" + like +
                ", charges=" + charges +
                '}';
    }
}
