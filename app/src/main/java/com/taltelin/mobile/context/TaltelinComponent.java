package com.taltelin.mobile.context;

import java.util.List;

/**
 * A unit of application functionality that a {@link TaltelinComponentManager} loads and hands out
 * by its class or by the interfaces it implements.
 */
public interface TaltelinComponent {

    /**
     * @return the component classes this component needs loaded before it, or null for none
     */
    List<? extends Class<? extends TaltelinComponent>> getComponentDependencies();
}
