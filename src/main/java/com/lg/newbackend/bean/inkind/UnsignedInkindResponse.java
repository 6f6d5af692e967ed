package com.lg.newbackend.bean.inkind;

/**
 * The reviewed in-kind entries of a class waiting for the approver's signature, per child: the
 * same shape as the ignored entries.
 */
public class UnsignedInkindResponse extends IgnoreInkindsResponse {
}
