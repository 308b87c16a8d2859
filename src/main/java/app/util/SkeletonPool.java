/*
 * Hands out Spine skeletons per SkeletonType, keeping for each type one lazily built libGDX Pool
 * and one SkeletonData. obtain creates a type's pool on the first request. The pool's newObject
 * loads and caches the SkeletonData, then wraps it in a new PooledSkeleton. getInstance creates
 * the shared instance on demand, and dispose clears both maps and drops it, so a later getInstance
 * starts empty.
 */
package app.util;

import spine.data.PooledSkeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.SkeletonJson;
import com.lorrolix.common.LorroLix;
import app.render.SpineData;
import app.render.SpineDataResource;

/**
 * Spine动画对象池
 *
 */
public final class SkeletonPool {

    /**
     * 动画类型
     */
    public static final class SkeletonType {
        
    	/**
    	 * 资源名
    	 */
    	public final String name;
    	
    	/**
    	 * 骨骼json缩小比率
    	 */
    	public final float jsonScale;
    	
    	public SkeletonType(String name, float jsonScale) {
			super();
			this.name = name;
			this.jsonScale = jsonScale;
		}
    	
    	public SkeletonType(String name) {
			this(name, 1.0f);
		}

		/**
		 * Types with the same name and bitwise-equal scale are equal, so they share one pool and
		 * one SkeletonData. Comparing float bits keeps equals in step with hashCode.
		 */
		@Override
		public final boolean equals(Object obj) {
			if(this==obj)
				return true;
			if(obj==null)
				return false;
			if(SkeletonType.class!=obj.getClass())
				return false;
			SkeletonType anotherType = (SkeletonType)obj;
			if(name==null) {
				if(anotherType.name!=null)
					return false;
			}else if(!name.equals(anotherType.name))
				return false;
			return Float.floatToIntBits(jsonScale) ==  Float.floatToIntBits(anotherType.jsonScale);
		}
		
		@Override
		public final int hashCode() {
			return 31*(31+(name==null?0:name.hashCode()))+Float.floatToIntBits(jsonScale);
		}

		@Override
		public final String toString() {
			return "SkeletonType{name='" + name + '\'' + ", skeletonJsonScale=" + jsonScale + '}';
		}
    	
    }

    public final ObjectMap<SkeletonType, Pool<PooledSkeleton>> skeletonPools = new ObjectMap<SkeletonType, Pool<PooledSkeleton>>();

    public final ObjectMap<SkeletonType, SkeletonData> skeletonDatas = new ObjectMap<SkeletonType, SkeletonData>();

    public static SkeletonPool instance;

    /**
     * 释放资源
     * 
     */
    public static void dispose() {
    	DebugLog.d("SkeletonPools.dispose()");
    	if(instance!=null) {
    		instance.skeletonPools.clear();
        	instance.skeletonDatas.clear();
        	instance = null;
    	}
    }

    /**
     * 获取实例
     */
    public static synchronized SkeletonPool getInstance() {
        if (instance == null) {
            instance = new SkeletonPool();
        }
        return instance;
    }

    public final PooledSkeleton obtain(final SkeletonType type) {
        Pool<PooledSkeleton> skelectonPool = skeletonPools.get(type);
        if (skelectonPool == null) {
            // Created on the first obtain of each type and stored in skeletonPools; it starts with
            // room for 10 and keeps at most 100 freed skeletons.
            skelectonPool = new Pool<PooledSkeleton>(10,100) {

                @Override
                public final PooledSkeleton newObject() {
                    SkeletonData data = skeletonDatas.get(type);
                    if (data == null) {
                        SpineData spineData = (SpineData) LorroLix.resourceLoader.getResource(SpineDataResource.class,type.name);
                        if(spineData==null)
                        	throw new RuntimeException("spineData is null - type.name="+type.name+",skeletonJsonScale="+type.jsonScale);
                        // A scale of exactly 1 reuses the loader's data. Any other scale re-parses
                        // the JSON file with SkeletonJson scaled by that factor, so 0.5 halves
                        // bone lengths and positions. A scale of 0 is rejected.
                        if(type.jsonScale==1)
                        	data = spineData.skeletonData;
                        else {
                        	 SkeletonJson json = new SkeletonJson(spineData.atlas);
                        	 if(type.jsonScale==0)
                        		 throw new IllegalArgumentException("scale cannot be 0.");
                        	 json.setScale(type.jsonScale);
                        	 data = json.readSkeletonData(spineData.jsonFile);
                        }
                        // Cached so later misses for the same type skip loading. A failure above
                        // throws before anything is cached, so the next attempt tries again.
                        skeletonDatas.put(type, data);
                    }
                    return new PooledSkeleton(data);
                }

            };
            skeletonPools.put(type, skelectonPool);
        }
        return skelectonPool.obtain();
    }

}
