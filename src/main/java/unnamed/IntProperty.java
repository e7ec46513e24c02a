package unnamed;

import android.util.Property;

/**
 * Property 的包装类
 *
 * @param <T> 目标对象类型泛型
 */
public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    /**
     * Sets the value associated with this property on {@code object}.
     *
     * @param object The object whose property is to be set
     * @param value  The value for which the property on {@code object} is to be set
     */
    @Override
    public final void set(T object, Integer value) {
        // Unboxes value to call the int overload. A null Integer throws NullPointerException here,
        // so setValue never runs.
        setValue(object, value);
    }

    /**
     * 设置属性值
     */
    public abstract void setValue(T object, int value);
}
