// Stand-in for Glide's @GlideModule (Glide is not served here): it only marks the app's module;
// no annotation processor reads it, and the stand-in GlideApp is written by hand.
package com.bumptech.glide.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface GlideModule {
}
