/*
 * Holds the detail of one service order as plain values: order identity and payment, price
 * figures, the chosen worker's profile, the customer's requirements and address, plus two lists of
 * nested entries. Every scalar is kept as a String, so numeric and coded values reach callers
 * unparsed, and any conversion or comparison happens outside the class. The class has no logic
 * beyond paired getters and setters over private fields, so any call order works and a field not
 * yet set reads as null. Because it implements Serializable, a whole instance, lists included, can
 * be passed between components in one piece.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailMsgBean implements Serializable
{
    /**
     * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 订单ID
     */
    private String id;

    /**
     * 订单编号
     */
    private String ordersn;

    /**
     * 支付方式，1-支付宝，2-微信
     */
    private String pay_type;

    /**
     * 员生id
     */
    private String type_id;

    /**
     * 用户选择的员工编号
     */
    private String ysid;

    /**
     * 类型，1-单个选择服务，2-组合选择服务
     */
    private String packages;

    /**
     * 平台抽成（分成），多个使用“|”中间分割（1级|2级|3级|4级）
     */
    private String ys_level;

    /**
     * 总的费用
     */
    private String totaoprice;

    /**
     * 创建时间
     */
    private String create_time;

    /**
     * 支付状态：0：待支付1：派单中2：服务中3：待评价4：异常强制关闭5:客户取消6：平台取消7：员工取消8：已完成
     */
    private String status;

    /**
     * 头像
     */
    private String photo;

    /**
     * 姓名
     */
    private String name;

    /**
     * 对应员生id（表）的用户id
     */
    private String username;

    /**
     * 籍贯
     */
    private String province;

    /**
     * 年龄
     */
    private String age;

    /**
     * 学历
     */
    private String schooling;

    /**
     * 标签	教育住家
     */
    private String label;

    /**
     * 薪资见面谈
     */
    private String salary;

    /**
     * 匹配员工要求
     */
    private String ys_requirements;

    /**
     * 用户留言
     */
    private String requirements;

    /**
     * 更新到期约数
     */
    private String duedate;

    /**
     * 婴儿出生日期
     */
    private String borndate;

    /**
     * 服务所在地址
     */

    private String address;

    /**
     * 优惠券（0：无优惠，  否则是优惠券的面额）
     */
    private String coupons;

    /**
     * 商家优惠优惠（0：无优惠，  否则是优惠的金额）
     */
    private String preferential;

    /**
     * 客服电话
     */
    private String tel;

    /**
     * 签约套餐名称+签约套餐人员
     */
    private String packagetitle;

    /**
     * 签约套餐原价
     */
    private String originalprice;

    /**
     * 签约套餐促销价
     */
    private String packageprice;

    /**
     * 信息
     */
    private ArrayList<LmentMsgBean> lment;

    /**
     * 匹配员生信息
     */
    private ArrayList<AppointedMsgBean> matching;

    /**
     * Returns the stored value as it is; like every getter here, it yields null until the matching
     * setter has run.
     */
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getOrdersn()
    {
        return ordersn;
    }

    public void setOrdersn(String ordersn)
    {
        this.ordersn = ordersn;
    }

    public String getType_id()
    {
        return type_id;
    }

    public void setType_id(String type_id)
    {
        this.type_id = type_id;
    }

    public String getPay_type()
    {
        return pay_type;
    }

    public void setPay_type(String pay_type)
    {
        this.pay_type = pay_type;
    }

    public String getYsid()
    {
        return ysid;
    }

    public void setYsid(String ysid)
    {
        this.ysid = ysid;
    }

    public String getPackages()
    {
        return packages;
    }

    public void setPackages(String packages)
    {
        this.packages = packages;
    }

    /**
     * The level shares come back as one string; splitting needs String.split("\\|"), because split
     * takes a regular expression and a bare "|" would split between every character, while
     * "a|b|c|d" with the escaped form yields four parts.
     */
    public String getYs_level()
    {
        return ys_level;
    }

    public void setYs_level(String ys_level)
    {
        this.ys_level = ys_level;
    }

    /**
     * The total is text, so arithmetic needs parsing first: Double.parseDouble("12.5") gives 12.5,
     * while null throws a NullPointerException and "abc" throws a NumberFormatException.
     */
    public String getTotaoprice()
    {
        return totaoprice;
    }

    public void setTotaoprice(String totaoprice)
    {
        this.totaoprice = totaoprice;
    }

    public String getCreate_time()
    {
        return create_time;
    }

    public void setCreate_time(String create_time)
    {
        this.create_time = create_time;
    }

    /**
     * The code is a String, so it must be compared with equals, as in "8".equals(getStatus()),
     * rather than ==, which checks reference identity and can fail for equal text.
     */
    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getPhoto()
    {
        return photo;
    }

    public void setPhoto(String photo)
    {
        this.photo = photo;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getAge()
    {
        return age;
    }

    public void setAge(String age)
    {
        this.age = age;
    }

    public String getSchooling()
    {
        return schooling;
    }

    public void setSchooling(String schooling)
    {
        this.schooling = schooling;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getSalary()
    {
        return salary;
    }

    public void setSalary(String salary)
    {
        this.salary = salary;
    }

    public String getYs_requirements()
    {
        return ys_requirements;
    }

    public void setYs_requirements(String ys_requirements)
    {
        this.ys_requirements = ys_requirements;
    }

    public String getRequirements()
    {
        return requirements;
    }

    public void setRequirements(String requirements)
    {
        this.requirements = requirements;
    }

    public String getDuedate()
    {
        return duedate;
    }

    public void setDuedate(String duedate)
    {
        this.duedate = duedate;
    }

    public String getBorndate()
    {
        return borndate;
    }

    public void setBorndate(String borndate)
    {
        this.borndate = borndate;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    /**
     * Comparing this value against "0" is a text match, so "0.00" would not equal "0"; parsing it
     * first treats both as zero, and the same holds for getPreferential.
     */
    public String getCoupons()
    {
        return coupons;
    }

    public void setCoupons(String coupons)
    {
        this.coupons = coupons;
    }

    public String getPreferential()
    {
        return preferential;
    }

    public void setPreferential(String preferential)
    {
        this.preferential = preferential;
    }

    public String getTel()
    {
        return tel;
    }

    public void setTel(String tel)
    {
        this.tel = tel;
    }

    public String getPackagetitle()
    {
        return packagetitle;
    }

    public void setPackagetitle(String packagetitle)
    {
        this.packagetitle = packagetitle;
    }

    public String getOriginalprice()
    {
        return originalprice;
    }

    public void setOriginalprice(String originalprice)
    {
        this.originalprice = originalprice;
    }

    public String getPackageprice()
    {
        return packageprice;
    }

    public void setPackageprice(String packageprice)
    {
        this.packageprice = packageprice;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's contents.
     */
    public ArrayList<LmentMsgBean> getLment()
    {
        return lment;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show through
     * getLment; serializing the bean also requires LmentMsgBean to be serializable.
     */
    public void setLment(ArrayList<LmentMsgBean> lment)
    {
        this.lment = lment;
    }

    /**
     * Static accessor for the fixed serialization id; it reads no instance state.
     */
    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    /**
     * Shares the list in the same way as getLment: the result is the bean's own list, and it is
     * null until setMatching runs.
     */
    public ArrayList<AppointedMsgBean> getMatching()
    {
        return matching;
    }

    /**
     * Stores the reference as given, so null is accepted and later read back by getMatching;
     * serializing the bean needs AppointedMsgBean to be serializable as well.
     */
    public void setMatching(ArrayList<AppointedMsgBean> matching)
    {
        this.matching = matching;
    }

}
