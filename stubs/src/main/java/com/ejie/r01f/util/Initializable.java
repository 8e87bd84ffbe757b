package com.ejie.r01f.util;

/**
 * Stand-in for the outside R01F marker interface of objects whose collections
 * ObjectUtils.initialize creates.
 */
public interface Initializable {
}
