/*
 * Wraps a list of LoginDateBean records under data. The list is null until setData is called.
 */
package vellania.health.module;

import java.util.List;

public class LoginUserMessageBean {

    private List<LoginDateBean> data;

    public List<LoginDateBean> getData() {
        return data;
    }

    public void setData(List<LoginDateBean> data) {
        this.data = data;
    }
}
