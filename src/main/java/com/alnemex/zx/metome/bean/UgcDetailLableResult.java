/*
 * Wraps one list of detail label entries, exposed through a Lombok-generated getter and setter.
 */
package com.alnemex.zx.metome.bean;

import com.alnemex.zx.metome.bean.feelinglables.UgcDetailLable;

import java.util.List;

import lombok.Data;

@Data
public class UgcDetailLableResult {

    private List<UgcDetailLable> results;
}
