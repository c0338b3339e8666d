/*
 * Carries a list of PostHomework records in a BaseResp subclass, read from the JSON under a key
 * that differs from the field name.
 */
package com.garreria.tinyclass.bean;

import com.google.gson.annotations.SerializedName;
import com.garreria.tinyclass.bean.entity.BaseResp;
import com.garreria.tinyclass.bean.entity.PostHomework;

import java.util.List;

public class PostHomeworkBean extends BaseResp {

    /**
     * Gson reads and writes this field under the key keLayoutList, so renaming the Java field
     * leaves the JSON format unchanged.
     */
    @SerializedName("keLayoutList")
    private List<PostHomework> postHomework;

    public List<PostHomework> getPostHomework() {
        return postHomework;
    }

    public void setPostHomework(List<PostHomework> postHomework) {
        this.postHomework = postHomework;
    }
}
