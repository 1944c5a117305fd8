// Stand-in for DataFixerUpper's DataFixer: the server hands one out; nothing is upgraded here.
package com.mojang.datafixers;

public interface DataFixer {
}
