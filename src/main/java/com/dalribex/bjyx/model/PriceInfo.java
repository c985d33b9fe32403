/*
 * Groups a fare breakdown (Order) with explanatory notes (Remarks), each a static nested bean with
 * plain getters and setters. Amounts and distances are strings, and only the accompanying-person
 * count is an int. total_price is stored as given rather than derived from the other prices.
 */
package com.dalribex.bjyx.model;

import java.util.List;

public class PriceInfo {
    private Order order;
    private Remarks remarks;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Remarks getRemarks() {
        return remarks;
    }

    public void setRemarks(Remarks remarks) {
        this.remarks = remarks;
    }


    /**
     * Static nested, so it can be created without a PriceInfo instance.
     */
    public static class Order
    {


        private String start_price; //基准价格
        private String renter_price;  //车辆租金
        private String attach_price; //附带金额
        /**
         * together_person is an int defaulting to 0, so an unset count reads as zero people rather
         * than null.
         */
        private int together_person;  //陪同人数
        private String all_mile; //全路程
        /**
         * Nothing recomputes total_price when the start, rent or attach prices change; keeping
         * them consistent is up to whoever fills the bean.
         */
        private String total_price; //总计
        private String start_mile; //起步公里

        public String getStart_price() {
            return start_price;
        }

        public void setStart_price(String start_price) {
            this.start_price = start_price;
        }

        public String getRenter_price() {
            return renter_price;
        }

        public void setRenter_price(String renter_price) {
            this.renter_price = renter_price;
        }

        public String getAttach_price() {
            return attach_price;
        }

        public void setAttach_price(String attach_price) {
            this.attach_price = attach_price;
        }

        public int getTogether_person() {
            return together_person;
        }

        public void setTogether_person(int together_person) {
            this.together_person = together_person;
        }

        public String getAll_mile() {
            return all_mile;
        }

        public void setAll_mile(String all_mile) {
            this.all_mile = all_mile;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getStart_mile() {
            return start_mile;
        }

        public void setStart_mile(String start_mile) {
            this.start_mile = start_mile;
        }
    }

    public static class Remarks
    {
        private String title;
        private String content;
        /**
         * list stays null until setList runs; getList returns that same list, so edits made
         * through it change this object.
         */
        private List<String> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
