package com.zallero.eva.bean;

/**
 * A planner row of the sample list adapter: name and position.
 */
public class PlannerBean {
    private String name;
    private String position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
