/*
 * Holds two ints, id and index, with Lombok-generated accessors.
 */
package com.alnemex.zx.metome.bean.vo;

import lombok.Data;

@Data
public class SquareItemClick {

    private int id;

    private int index;

}
