package com.braverex;

import java.util.HashMap;

public interface ITrackEventHandler {
    /**执行trackEvent事件
     * @param params
     * @return 返回结果，true为有结果回调，false为无结果回调
     */
    public boolean run(HashMap<String, String> params);
}
