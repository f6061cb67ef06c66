/*
 * Serializable data tree built with Lombok @Data: a list of results, each with a tid, a type and
 * its own list of entries carrying id, sort, tid and value.
 */
package com.alnemex.zx.metome.bean.base;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DataDecade implements Serializable {

  private List<ResultsEntity> results;

  @Data
  public static class ResultsEntity implements Serializable {

    private int tid;
    private String type;
    private List<ListEntity> list;

    @Data
    public static class ListEntity implements Serializable {

      private int id;
      private int sort;
      private int tid;
      private String value;
    }
  }
}
