/*
 * Posted by MatchResponseListener after its delay; reissues the match request with the same
 * params.
 */
package com.ralrarix.assistant.peer;

final class RetryRunnable implements Runnable {
    final MatchResponseListener outer;

    RetryRunnable(MatchResponseListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.fragment.requestMatch(outer.params);
    }
}
