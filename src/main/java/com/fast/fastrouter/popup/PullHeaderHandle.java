/*
 * Returned by PullHeaderBuilder.build so callers can release a held header or tear it down; both
 * calls forward to the PullHeaderLayout.
 */
package com.fast.fastrouter.popup;

@SuppressWarnings("UnusedDeclaration")
public class PullHeaderHandle {
    final PullHeaderBuilder builder;
    private final PullHeaderLayout header;

    PullHeaderHandle(PullHeaderBuilder builder, PullHeaderLayout header) {
        this.builder = builder;
        this.header = header;
    }

    public void unpin() {
        this.header.unpin();
    }

    public void detach() {
        this.header.detach();
    }
}
