/*
 * Serializable value object for a resource description: a name, a version string and a list of
 * entries, each holding three image strings. Every getter and setter carries a fastjson @JSONField
 * whose name equals its field name. fastjson therefore reads and writes exactly these keys,
 * including the underscored image_x1 to image_x3.
 */
package com.alnemex.zx.metome.refactorings.managers.resource.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ResourceBean implements Serializable {

    private String resourceName;
    private String resourceVersion;
    /**
     * Null until setResourceList runs. The getter returns the same list reference that was set, so
     * changes made through either side are shared.
     */
    private List<ResourceListEntity> resourceList;

    @JSONField(name = "resourceName")
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @JSONField(name = "resourceVersion")
    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    @JSONField(name = "resourceList")
    public void setResourceList(List<ResourceListEntity> resourceList) {
        this.resourceList = resourceList;
    }

    @JSONField(name = "resourceName")
    public String getResourceName() {
        return resourceName;
    }

    @JSONField(name = "resourceVersion")
    public String getResourceVersion() {
        return resourceVersion;
    }

    @JSONField(name = "resourceList")
    public List<ResourceListEntity> getResourceList() {
        return resourceList;
    }

    /**
     * One list element with three independent image strings. Nothing ties them together, so any of
     * them may be null when absent from the JSON.
     */
    public static class ResourceListEntity implements Serializable {

        private String image_x1;
        private String image_x2;
        private String image_x3;

        @JSONField(name = "image_x1")
        public void setImage_x1(String image_x1) {
            this.image_x1 = image_x1;
        }

        @JSONField(name = "image_x2")
        public void setImage_x2(String image_x2) {
            this.image_x2 = image_x2;
        }

        @JSONField(name = "image_x3")
        public void setImage_x3(String image_x3) {
            this.image_x3 = image_x3;
        }

        @JSONField(name = "image_x1")
        public String getImage_x1() {
            return image_x1;
        }

        @JSONField(name = "image_x2")
        public String getImage_x2() {
            return image_x2;
        }

        @JSONField(name = "image_x3")
        public String getImage_x3() {
            return image_x3;
        }
    }
}
