/*
 * Serializable holder for a list of label entries; serializing it also needs every list element to
 * be serializable.
 */
package com.alnemex.zx.metome.bean;

import com.alnemex.zx.metome.bean.feelinglables.IFeelingLable;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class IFeelingLableResults implements Serializable {

    private List<IFeelingLable> userNoticeList;
}
