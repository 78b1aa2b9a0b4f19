/*
 * Holds one package option: an id, a title, two price figures and a content text as Strings, a
 * list of date strings, and a boolean selection flag. The flag is the only primitive field, so it
 * reads false rather than null until set.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubComboMsgBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 组合套餐ID
     */
    private String id;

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
     * 服务的内容项，如“保姆服务、陪月嫂、育婴房、小儿推拿”
     */
    private String content;

    /**
     * 服务时间段
     */
    private ArrayList<String> dateList;

    /**
     * 是否选中
     */
    private boolean selectClick;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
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

    /**
     * Both prices are strings, so a discount must be computed after parsing; for example, an
     * original of "300" and a promotional price of "250" give 300 - 250 = 50.
     */
    public String getPackageprice()
    {
        return packageprice;
    }

    public void setPackageprice(String packageprice)
    {
        this.packageprice = packageprice;
    }

    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * Returns the list itself, or null when setDateList has not run; changes made through it alter
     * this entry.
     */
    public ArrayList<String> getDateList()
    {
        return dateList;
    }

    /**
     * Named with get rather than is, though the field is boolean; it returns false for a freshly
     * created entry.
     */
    public boolean getSelectClick()
    {
        return selectClick;
    }

    public void setSelectClick(boolean selectClick)
    {
        this.selectClick = selectClick;
    }

    public void setDateList(ArrayList<String> dateList)
    {
        this.dateList = dateList;
    }
}
