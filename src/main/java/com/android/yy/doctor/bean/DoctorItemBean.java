package com.android.yy.doctor.bean;

import com.android.yy.find.bean.rsp.Doctorss;

/**
 * 我的医生列表的一行，与医生详情的行相同
 */
public class DoctorItemBean extends Doctorss {
}
