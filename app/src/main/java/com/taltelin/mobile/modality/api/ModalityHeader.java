package com.taltelin.mobile.modality.api;

/**
 * The modality a request is made for, as the text of a request header.
 */
public abstract class ModalityHeader {

    public abstract String getHeaderString();
}
