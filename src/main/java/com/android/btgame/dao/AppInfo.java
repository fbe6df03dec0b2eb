/*
 * Holds one game's catalog data from the server together with its local download state. fastjson
 * fills and writes it through its getters, setters and public fields. AppInfoDaoHelper stores the
 * whole object as JSON, keyed by id or by downurl, and being Serializable lets screens pass it in
 * Bundles. Only status, the emulator flag and the H5 flag are copied into columns that queries can
 * select on; every other field lives only inside the stored JSON.
 */
package com.android.btgame.dao;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One game: parsed from the server's JSON, kept in the database with its download state, and
 * passed between screens in Bundles. Status codes: 1 none, 2 paused, 3 downloading, 4 downloaded,
 * 5 installed or runnable, 6 waiting, 7 update, 8 unzipping, 9 failed.
 */
public class AppInfo implements Serializable {
    /**
     * The stored row's key; when it is empty the DAO keys the game by downurl instead, and when
     * both are empty saveApp stores nothing and getApp returns null.
     */
    private String id;
    private String name;
    private String logo;
    /**
     * Used as the row key only when id is empty, so two games with no id and the same URL share
     * one row.
     */
    private String downurl;
    // The package name of an Android game; an emulator game's .zip is named after it.
    private String sourceurl;
    private String size;
    private String downloadcount;
    private String tagname;
    private String briefsummary;
    private String categoryid;
    private String categoryname;
    private String changshang;
    private String appshipin;
    private String appshipinfenmian;
    // Emulator type, plugin URL, plugin package and plugin version code.
    private String moniqileixing;
    private String moniqiurl;
    private String moniqibaoming;
    private String moniqibanbenhao;
    /**
     * Written to the DAO's is_emu column as 1 or 0; getCompleteEmuApp selects on 1 and
     * getCompleteApp selects on 0.
     */
    private boolean isEmu;
    /**
     * Written to is_h5 as 1 or 0; getH5App selects on 1, and getCompleteApp selects on 0 so that
     * H5 entries are left out of it.
     */
    private boolean ish5;
    private boolean isgift;

    private String savePath;
    private String romPath;
    /**
     * One of the codes 1 to 9 above. The DAO treats 4 and 5 as finished; any other value,
     * including the default 0, counts toward getDownloadRedNum and appears in getDownloadListApp.
     */
    private int appStatus;
    private float progress;
    private int downloadId;
    private int location;
    private String listId;

    /**
     * fastjson reads and writes public fields just as it does properties with accessors, so these
     * fields also end up in the DAO's stored JSON.
     */
    public String summary;
    // Screenshot URLs joined by "@@@".
    public String imgurl;
    // Rating on a 0..50 scale.
    public int star;
    // A bundled drawable for a local entry; -1 for the server's entries.
    public int logoRes = -1;
    /**
     * Screen-only state: each DAO read resets it to false and statueTitle to null, so a row saved
     * while selected comes back unselected.
     */
    public boolean isSelected;
    public String statueTitle;
    public String startTime;
    // Download speed in KB/s and sizes in bytes.
    public long speed;
    public long mTotalSize;
    public long mCurrentSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDownloadcount() {
        return downloadcount;
    }

    public void setDownloadcount(String downloadcount) {
        this.downloadcount = downloadcount;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getBriefsummary() {
        return briefsummary;
    }

    public void setBriefsummary(String briefsummary) {
        this.briefsummary = briefsummary;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getChangshang() {
        return changshang;
    }

    public void setChangshang(String changshang) {
        this.changshang = changshang;
    }

    public String getAppshipin() {
        return appshipin;
    }

    public void setAppshipin(String appshipin) {
        this.appshipin = appshipin;
    }

    public String getAppshipinfenmian() {
        return appshipinfenmian;
    }

    public void setAppshipinfenmian(String appshipinfenmian) {
        this.appshipinfenmian = appshipinfenmian;
    }

    public String getMoniqileixing() {
        return moniqileixing;
    }

    public void setMoniqileixing(String moniqileixing) {
        this.moniqileixing = moniqileixing;
    }

    public String getMoniqiurl() {
        return moniqiurl;
    }

    public void setMoniqiurl(String moniqiurl) {
        this.moniqiurl = moniqiurl;
    }

    public String getMoniqibaoming() {
        return moniqibaoming;
    }

    public void setMoniqibaoming(String moniqibaoming) {
        this.moniqibaoming = moniqibaoming;
    }

    public String getMoniqibanbenhao() {
        return moniqibanbenhao;
    }

    public void setMoniqibanbenhao(String moniqibanbenhao) {
        this.moniqibanbenhao = moniqibanbenhao;
    }

    /**
     * fastjson maps this getter and setIsEmu to the single JSON name isEmu, the name the stored
     * JSON is read back through.
     */
    public boolean isIsEmu() {
        return isEmu;
    }

    // The same flag as isIsEmu(), under the name some callers use.
    @JSONField(serialize = false)
    public boolean isEmu() {
        // Without serialize = false, fastjson would also write this getter as a property named
        // emu, a second copy of the flag that no setter reads.
        return isEmu;
    }

    public void setIsEmu(boolean isEmu) {
        this.isEmu = isEmu;
    }

    public boolean isIsh5() {
        return ish5;
    }

    // The same flag as isIsh5().
    @JSONField(serialize = false)
    public boolean isH5() {
        // Excluded for the same reason as isEmu(): fastjson would otherwise write an extra h5
        // property next to ish5.
        return ish5;
    }

    public void setIsh5(boolean ish5) {
        this.ish5 = ish5;
    }

    public boolean isIsgift() {
        return isgift;
    }

    public void setIsgift(boolean isgift) {
        this.isgift = isgift;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getRomPath() {
        return romPath;
    }

    public void setRomPath(String romPath) {
        this.romPath = romPath;
    }

    public int getAppStatus() {
        return appStatus;
    }

    /**
     * Only this object changes here; the stored row changes when saveApp copies the value into the
     * status column.
     */
    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }
}
