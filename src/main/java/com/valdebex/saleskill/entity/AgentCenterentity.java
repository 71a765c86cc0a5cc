/*
 * Holds a reply made of a numeric code, a message and one nested InfoBean of earnings figures and
 * two levels of invite, payment and rebate figures. The class only stores values: getters return
 * what was set, nothing is checked or converted, and unset fields keep Java defaults, 0 for
 * numbers and null for msg and info.
 */
package com.valdebex.saleskill.entity;

public class AgentCenterentity {

    /**
     * No code value is interpreted here; which codes mean success is left to callers.
     */
    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Builds the text by string concatenation, so a null msg prints as msg='null' and a null info
     * as info=null; a set info prints through the InfoBean's own toString.
     */
    @Override
    public String toString() {
        return "AgentCenterentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    /**
     * Each figure is stored on its own; no field is computed from another, so changing one leaves
     * the rest as they were.
     */
    public static class InfoBean {

        /**
         * Amounts are doubles, so decimal sums are binary approximations, for example 0.1 + 0.2
         * gives 0.30000000000000004; round or format them before showing them.
         */
        private double commissionWithdrawn;
        private double totalRevenue;
        private double remainingCommission;
        private double todayEarnings;
        private double yesterdayEarnings;
        private double thisWeekEarnings;
        /**
         * Invite and payment figures are ints and default to 0, which reads the same as a real
         * zero.
         */
        private int firstInvite;
        private int firstLevelPayment;
        private double firstLevelRebate;
        private int secondInvite;
        private int secondaryPayment;
        private double secondLevelRebate;

        public double getCommissionWithdrawn() {
            return commissionWithdrawn;
        }

        public void setCommissionWithdrawn(double commissionWithdrawn) {
            this.commissionWithdrawn = commissionWithdrawn;
        }

        public double getTotalRevenue() {
            return totalRevenue;
        }

        public void setTotalRevenue(double totalRevenue) {
            this.totalRevenue = totalRevenue;
        }

        public double getRemainingCommission() {
            return remainingCommission;
        }

        public void setRemainingCommission(double remainingCommission) {
            this.remainingCommission = remainingCommission;
        }

        public double getTodayEarnings() {
            return todayEarnings;
        }

        public void setTodayEarnings(double todayEarnings) {
            this.todayEarnings = todayEarnings;
        }

        public double getYesterdayEarnings() {
            return yesterdayEarnings;
        }

        public void setYesterdayEarnings(double yesterdayEarnings) {
            this.yesterdayEarnings = yesterdayEarnings;
        }

        public double getThisWeekEarnings() {
            return thisWeekEarnings;
        }

        public void setThisWeekEarnings(double thisWeekEarnings) {
            this.thisWeekEarnings = thisWeekEarnings;
        }

        public int getFirstInvite() {
            return firstInvite;
        }

        public void setFirstInvite(int firstInvite) {
            this.firstInvite = firstInvite;
        }

        public int getFirstLevelPayment() {
            return firstLevelPayment;
        }

        public void setFirstLevelPayment(int firstLevelPayment) {
            this.firstLevelPayment = firstLevelPayment;
        }

        public double getFirstLevelRebate() {
            return firstLevelRebate;
        }

        public void setFirstLevelRebate(double firstLevelRebate) {
            this.firstLevelRebate = firstLevelRebate;
        }

        public int getSecondInvite() {
            return secondInvite;
        }

        public void setSecondInvite(int secondInvite) {
            this.secondInvite = secondInvite;
        }

        public int getSecondaryPayment() {
            return secondaryPayment;
        }

        public void setSecondaryPayment(int secondaryPayment) {
            this.secondaryPayment = secondaryPayment;
        }

        public double getSecondLevelRebate() {
            return secondLevelRebate;
        }

        public void setSecondLevelRebate(double secondLevelRebate) {
            this.secondLevelRebate = secondLevelRebate;
        }

        /**
         * Prints totalRevenue first and commissionWithdrawn third rather than in declaration
         * order; unset doubles show as 0.0.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "totalRevenue=" + totalRevenue +
                    ", remainingCommission=" + remainingCommission +
                    ", commissionWithdrawn=" + commissionWithdrawn +
                    ", todayEarnings=" + todayEarnings +
                    ", yesterdayEarnings=" + yesterdayEarnings +
                    ", thisWeekEarnings=" + thisWeekEarnings +
                    ", firstInvite=" + firstInvite +
                    ", firstLevelPayment=" + firstLevelPayment +
                    ", firstLevelRebate=" + firstLevelRebate +
                    ", secondInvite=" + secondInvite +
                    ", secondaryPayment=" + secondaryPayment +
                    ", secondLevelRebate=" + secondLevelRebate +
                    '}';
        }
    }
}
