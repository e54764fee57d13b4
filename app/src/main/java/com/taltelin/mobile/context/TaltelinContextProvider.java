package com.taltelin.mobile.context;

/**
 * Anything that can hand out the application's {@link TaltelinContext}.
 */
public interface TaltelinContextProvider {

    TaltelinContext getTaltelinContext();
}
