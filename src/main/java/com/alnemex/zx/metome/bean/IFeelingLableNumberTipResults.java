/*
 * Holds a list of number-tip entries, with getters, setters, equality and toString from Lombok.
 */
package com.alnemex.zx.metome.bean;

import com.alnemex.zx.metome.bean.feelinglables.IFeelingLableNumberTip;

import java.util.List;

import lombok.Data;

@Data
public class IFeelingLableNumberTipResults {

    private List<IFeelingLableNumberTip> tips;

}
