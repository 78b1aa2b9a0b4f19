/*
 * Holds one reply envelope: success flag, return code and error text as Strings, and Data as a
 * list of SelectCityMsgBean entries; nothing is validated or derived.
 */
package com.telbelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectCityBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * 是否成功，1-是，2-否
     */
    private String Status;

    /**
     * 返回码
     */
    private String ReturnCode;

    /**
     * 错误信息
     */
    private String ReturnInfo;

    /**
     * 返回信息
     */
    private ArrayList<SelectCityMsgBean> Data;

    public String getStatus()
    {
        return Status;
    }

    public void setStatus(String status)
    {
        Status = status;
    }

    public String getReturnCode()
    {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode)
    {
        ReturnCode = returnCode;
    }

    public String getReturnInfo()
    {
        return ReturnInfo;
    }

    public void setReturnInfo(String returnInfo)
    {
        ReturnInfo = returnInfo;
    }

    /**
     * Returns the stored list reference, so edits made through it alter this bean, and null comes
     * back until setData has been called.
     */
    public ArrayList<SelectCityMsgBean> getData()
    {
        return Data;
    }

    /**
     * Serializing the bean also serializes this list, which succeeds only if SelectCityMsgBean is
     * itself serializable.
     */
    public void setData(ArrayList<SelectCityMsgBean> data)
    {
        Data = data;
    }

    public static long getSerialversionuid()
    {
        return serialVersionUID;
    }

}
