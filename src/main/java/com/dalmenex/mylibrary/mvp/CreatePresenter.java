/*
 * Runtime-retained type annotation whose presenter() lists Presenter classes, read through
 * reflection; it defaults to an empty array.
 */
package com.dalmenex.mylibrary.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请在类开始的地方添加该注解，里面填上你的Presenter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<?>[] presenter() default {};
}
