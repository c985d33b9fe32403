/*
 * Carries one carpool order detail response: a status and info pair plus three nested sections for
 * the order itself, the other party's public profile, and the order's cancel and status flags.
 * Every field is public and has no accessors, so data is filled and read by direct field access.
 * The nested classes are inner, not static, so each instance must be created from an enclosing
 * model (model.new Detail()), and serializing one also writes that enclosing model.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class RenterOrderCarPoolDetailModel implements Serializable{
    public Detail	detail;
    public String	info;//返回错误信息--必有
    public PublicHead	publicHead;
    public PublicOrder	publicOrder;
    public String	status;//返回状态码(1成功 0失败)--必有


    public class Detail implements Serializable{
        public String order_id;//合乘订单id
        public String price;//总价--可能有
        public String brand_name;//品牌名称
        public String model_name;//车款名称
        public String gearbox;//变速箱类型
        public String begin_address;//出发地地址
        public String begin_gis_lng;//出发地经度--可能有
        public String begin_gis_lat;//出发地维度--可能有
        public String begin_time;//出发时间--可能有
        public String end_address;//目的地地址
        public String end_gis_lng;//目的地经度--可能有
        public String end_gis_lat;//目的地纬度--可能有
        public String end_time;//到达时间--可能有
        public String cancel_title;//	 拼车合乘取消注意提醒--可能有
        public String	 attach_price;
        public String	 additional_price;
        public String	 renter_price;
        public String attach_person_num;//拼车人数
        /**
         * Despite the Int suffix this is a String, like attach_person_num, so it has to be parsed
         * before any arithmetic.
         */
        public String attach_person_num_int;// 拼车人数Int
        public String coupon_id;// 优惠券id--可能有
        public String coupon_fee;// 优惠券抵扣金额--可能有
        public String	 user_id;
        public String	 car_owner_id;
        public String	 together_person;
        public String	 wait_fee;
        public String	user_role;
        public String	attach_user_num;
    }
    public class PublicHead implements Serializable{
        public String userName;//姓名
        public String mobile;//电话
        public String sex;//性别
        public String identity_status;//身份认证状态(为1时表示未成功，0:未验证 1:验证成功... )
        public String driving_licence_status;//驾照认证状态(为1时表示未成功，0:未验证 1:验证成功... )
        public String avatar;//头像--可能有
        public String travel_count;//出行次数
    }
    public class PublicOrder  implements Serializable{
        /**
         * Primitive ints, so if they are never assigned they stay 0.
         */
        public int is_can_cancel;//能否可以取消订单(为1时表示可取消，有can_cancel_time 不能取消订单)
        public int order_status;//订单状态(0代表初始状态 1 待支付 2 交易中|已支付 9 交易中|已支付(即将开始) 3 待点评 4 交易完成(已点评))--可能有
    }
}
