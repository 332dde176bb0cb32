package com.brarivio.pay.sdk.entity;

/**
 * The pictures a liveness check produced, for the host app (BangfubaoHelper.authenticateLiveness):
 * the best face image, the environment image and one image per action, as the liveness result
 * gave them.
 */
public class LiveData {

    private String image_best;
    private String image_env;
    private String image_action1;
    private String image_action2;
    private String image_action3;

    public String getImage_best() {
        return image_best;
    }

    public void setImage_best(String image_best) {
        this.image_best = image_best;
    }

    public String getImage_env() {
        return image_env;
    }

    public void setImage_env(String image_env) {
        this.image_env = image_env;
    }

    public String getImage_action1() {
        return image_action1;
    }

    public void setImage_action1(String image_action1) {
        this.image_action1 = image_action1;
    }

    public String getImage_action2() {
        return image_action2;
    }

    public void setImage_action2(String image_action2) {
        this.image_action2 = image_action2;
    }

    public String getImage_action3() {
        return image_action3;
    }

    public void setImage_action3(String image_action3) {
        this.image_action3 = image_action3;
    }
}
