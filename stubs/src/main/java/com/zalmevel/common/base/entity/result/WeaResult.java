package com.zalmevel.common.base.entity.result;

/**
 * Stand-in for the platform's result wrapper: holds the data of a JSON reply {"data": ...}.
 */
public class WeaResult<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
