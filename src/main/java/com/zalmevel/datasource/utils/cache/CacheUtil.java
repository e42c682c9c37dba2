/*
 * Wraps an injected BaseCache so callers can get, set, expire and delete entries addressed by
 * module and key, optionally narrowed by an index, and adds one REST lookup of employee info
 * through CommonRestService. The setters take an expiry in seconds and apply it only when it is
 * positive. Table-permission entries use a fixed module and key suffix. The in-process
 * logicCacheMap is separate from BaseCache and is only handed out to callers.
 */
package com.zalmevel.datasource.utils.cache;

import com.alibaba.fastjson.JSONObject;
import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.cache.base.BaseCache;
import com.zalmevel.datasource.utils.Util;
import com.zalmevel.datasource.utils.consts.CacheConstant;
import com.zalmevel.datasource.utils.consts.ServiceConstant;
import com.zalmevel.datasource.utils.rest.CommonRestService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CacheUtil {


    private static final Logger logger = LoggerFactory.getLogger(CacheUtil.class);

    /**
     * A ConcurrentHashMap, so callers that share this component's map across threads can read and
     * write it without extra locking.
     */
    private final Map<String, Object> logicCacheMap = new ConcurrentHashMap<String, Object>();

    public Map<String, Object> getLogicCacheMap() {
        return logicCacheMap;
    }

    @Autowired
    private  BaseCache baseCache;

    @Autowired
    private CommonRestService commonRestService;

    /**
     * @Description 设置基本缓存 过期时间的值：s
     */
    public void setBaseCache(String modelKey,String key, String value,int expireTime){
        // The entry is written before expire is called, so the key already exists when its
        // lifetime is set. An expireTime of 0 or less skips expire altogether.
        baseCache.set(modelKey,key,value);
        if(expireTime>0){
            baseCache.expire(modelKey,key,expireTime);
        }
    }

    /**
     * @Description 设置基本缓存  过期时间的值：s
     */
    public void setBaseCache(String modelKey,String key, Object value,int expireTime){
        baseCache.set(modelKey,key,value);
        if(expireTime>0){
            baseCache.expire(modelKey,key,expireTime);
        }
    }
    /**
     * @Description 设置基本缓存 index 过期时间的值：s
     */

    public void setBaseCacheWithIndex(String modelKey,String key,String index, String value,int expireTime){
        // Unlike setBaseCache, the index form passes the expiry inside the set call itself rather
        // than calling expire afterwards.
        if(expireTime>0){
            baseCache.set(modelKey,key,index,value,expireTime);
        }else{
            baseCache.set(modelKey,key,index,value);
        }
    }

    /**
     * @Description 设置基本缓存 index 过期时间的值：s
     */

    public void setObjValueWithIndex(String modelKey,String key,String index, Object value,int expireTime){
        // Same rule as setBaseCacheWithIndex: a positive expireTime goes into set, and anything
        // else stores the value without an expiry.
        if(expireTime>0){
            baseCache.set(modelKey,key,index,value,expireTime);
        }else{
            baseCache.set(modelKey,key,index,value);
        }
    }

    /**
     * @Description 获取基本缓存
     */

    public Object getBaseCache(String modelKey,String key){
        return baseCache.get(modelKey,key);
    }
    /**
     * @Description 获取基本缓存
     */

    public Object getBaseCacheWithIndex(String modelKey,String key,String index){
        return baseCache.get(modelKey,key,index);
    }
    /**
     * @Description 获取数据表权限权限缓存
     */
    public Object getTablePermissionRelationCache(String key){
        // The cache key is built by suffixing, so key "t1" reads "t1:tablePermissionRelation"
        // under DATASOURCE_MODULE.
        return baseCache.get(CacheConstant.DATASOURCE_MODULE,key+":tablePermissionRelation");
    }
    /**
     * @Description 设置数据表权限权限缓存
     */
    public void setTablePermissionRelationCache(String key,String value){
         // Uses the same DATASOURCE_MODULE and ":tablePermissionRelation" suffix as the getter,
         // so the two must change together. No expiry is set here.
         baseCache.set(CacheConstant.DATASOURCE_MODULE,key+":tablePermissionRelation",value);
    }
    /**
     * @Description  清除基本缓存
     */

    public String deleteBaseCache(String modelKey,String key){
        // The boolean from del is returned as a string through Util.null2String rather than as a
        // boolean.
        boolean del = baseCache.del(modelKey,key);
        return Util.null2String(del);
    }

    /**
     * @Description  清除基本缓存 with index
     */

    public String deleteBaseCacheWithIndex(String modelKey,String key,String index){
        // The value is read before deletion so that the removed entry can be returned as JSON.
        // Swapping these two steps would return the value after it was already gone.
        Object o = baseCache.get(modelKey, key, index);
        baseCache.del(modelKey,key,index);
        return JSONObject.toJSONString(o);
    }

    /**
     * @Description 根据用户Id 获取对应的用户信息
     */
    public  String getSimpleEmployeeInfo(String employeeId){
        Map<String, Object> employeeMap = new HashMap<>();
        employeeMap.put("employeeId",employeeId);
        // Sends employeeId as a form field and returns the reply's data as a String.
        WeaResult<String > result = commonRestService.postForForm(commonRestService.getServiceName(ServiceConstant.WEAVER_DATASOURCE),
                "/sapi/datasource/logic/data/getEmployeeInfo", WeaResult.class, employeeMap);
        // Returns only the data field of the reply, typed as a String by the WeaResult generic.
        return result.getData();
    }
    /**
     * @Description 获取模块下的所有index
     */

    public Set<String> getAllIndex(String moduleKey, String index){
        // The set comes straight from BaseCache.getAllIndex and is not copied here.
        return  baseCache.getAllIndex(moduleKey,index);

}
    /**
     * @Description 删除index对应的缓存
     */

    public String deleteIndexCache(String modelKey,String key,String index){
         // Same read-then-delete order as deleteBaseCacheWithIndex, returning the removed value as
         // JSON.
         Object o = baseCache.get(modelKey, key, index);
         baseCache.del(modelKey,key,index);
        return JSONObject.toJSONString(o);
    }

   /**
    * @Description 设置缓存过期时间
    */
    public void setExpireTime(String moduleKey, String key, int expireTime){
        // Calls expire unconditionally, so unlike the setters, a zero or negative expireTime is
        // passed straight to BaseCache.
        baseCache.expire(moduleKey,key,expireTime);
    }


}
