/*
 * Runnable that calls reload() on its SplashFragment owner's host whenever it is run.
 */
package com.briravik.biblequotes.activity;

class ReloadTask implements Runnable {

    final BibleQuotesMainActivity.SplashFragment owner;

    ReloadTask(BibleQuotesMainActivity.SplashFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.reload();
    }
}
