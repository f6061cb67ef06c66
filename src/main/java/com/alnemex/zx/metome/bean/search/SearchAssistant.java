package com.alnemex.zx.metome.bean.search;

import java.util.List;

import lombok.Data;

/**
 * Result of /api/search/assistant: name suggestions for the keyword being typed.
 */
@Data
public class SearchAssistant {

    private List<ResultEntity> result;

    @Data
    public static class ResultEntity {
        /**
         * A numeric uid, unlike the text ids of the old API.
         */
        private long uid;
        private String nickName;
        private String avatar;
    }
}
