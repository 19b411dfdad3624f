/*
 * Carries one role report whose values are fixed at build time. The fields have no setters and are
 * assigned only by SubmitBuilder.build, so callers chain the submit methods and then call build.
 * build does not reset the builder, so one builder can produce several reports, and each later
 * report also holds any values set in between.
 */
package com.sollero.gg.sdk.submit;

/*
    角色上报参数
 */
public class HmsSubmitData {
    /**
     * None of these values is checked or trimmed, so a report may carry null ids or negative
     * numbers exactly as the caller gave them.
     */
    private String roleId;//角色ID
    private String roleName;//角色名
    private int roleLevel;//角色等级
    private String serverId;//区服ID
    private String serverName;//区服名
    private int balance;//游戏币余额
    private int vip;//VIP等级
    private String party;//帮派名
    private long timeCreate;//角色创建时间
    private String ext;//扩展字段
    private String submitType;//上报类型，HmsConstants.SUBMIT_TYPE_*

    /**
     * Each getter returns what build copied in: null for any string never set, 0 for any number
     * never set.
     */
    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getBalance() {
        return balance;
    }

    public int getVip() {
        return vip;
    }

    public String getParty() {
        return party;
    }

    public long getTimeCreate() {
        return timeCreate;
    }

    public String getExt() {
        return ext;
    }

    public String getSubmitType() {
        return submitType;
    }

    /**
     * Fields not set keep their defaults: 0 for numbers, null for every string. Nothing is
     * validated here.
     */
    public static class SubmitBuilder {
        /**
         * These starting values match Java's own field defaults, so an unset builder value and an
         * unset report field read the same.
         */
        private String roleId = null;
        private String roleName = null;
        private int roleLevel = 0;
        private String serverId = null;
        private String serverName = null;
        private int balance = 0;
        private int vip = 0;
        private String party = null;
        private long timeCreate = 0;
        private String ext = null;
        private String submitType = null;

        /**
         * Every setter stores its argument as given and returns this same builder so calls can
         * chain; calling one twice keeps the last value.
         */
        public SubmitBuilder submitRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public SubmitBuilder submitRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public SubmitBuilder submitRoleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public SubmitBuilder submitServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public SubmitBuilder submitServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public SubmitBuilder submitBalance(int balance) {
            this.balance = balance;
            return this;
        }

        public SubmitBuilder submitVip(int vip) {
            this.vip = vip;
            return this;
        }

        public SubmitBuilder submitParty(String party) {
            this.party = party;
            return this;
        }

        public SubmitBuilder submitTimeCreate(long timeCreate) {
            this.timeCreate = timeCreate;
            return this;
        }

        public SubmitBuilder submitExt(String ext) {
            this.ext = ext;
            return this;
        }

        public SubmitBuilder submitType(String submitType) {
            this.submitType = submitType;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values.
         */
        public HmsSubmitData build() {
            // Because fields are copied one by one, setter calls made on the builder after this
            // point leave the returned report unchanged.
            HmsSubmitData data = new HmsSubmitData();
            data.roleId = roleId;
            data.roleName = roleName;
            data.roleLevel = roleLevel;
            data.serverId = serverId;
            data.serverName = serverName;
            data.balance = balance;
            data.vip = vip;
            data.party = party;
            data.timeCreate = timeCreate;
            data.ext = ext;
            data.submitType = submitType;
            return data;
        }
    }
}
