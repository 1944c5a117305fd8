// Stand-in for Touhou Little Maid's @LittleMaidExtension: marks a class that extends the maid mod.
package com.github.tartaricacid.touhoulittlemaid.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LittleMaidExtension {
}
