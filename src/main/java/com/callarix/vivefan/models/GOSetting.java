/*
 * Pairs a setting label with a Boolean checked state, with no JSON mapping or parceling. The empty
 * constructor leaves both fields null.
 */
package com.callarix.vivefan.models;

public class GOSetting {

    private String setting;
    private Boolean checked;

    public GOSetting() {

    }

    public GOSetting(String setting, Boolean checked) {
        this.checked = checked;
        this.setting = setting;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Boolean getChecked() {
        return checked;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

}
