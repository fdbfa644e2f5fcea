package com.prirotix.http;

import com.prirotix.utils.LogUtil;

public abstract class BaseToDo {

    /**
     * Only logs the subclass name. The overrides shown do not call super, so they skip this log.
     */
    public void submit(){
        LogUtil.defaultInfo("请求: " + getClass().getSimpleName());
    }

}
