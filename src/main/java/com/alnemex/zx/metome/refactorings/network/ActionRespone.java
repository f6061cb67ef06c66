package com.alnemex.zx.metome.refactorings.network;

import rx.Subscriber;

/**
 * Converts the three network exceptions into an Errors value; any other Throwable is reported as
 * Errors.REEOR with its message.
 */
public abstract class ActionRespone<T> extends Subscriber<T>{

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if(e instanceof ErrorInfoException){
            ErrorInfoException exceptionBase = (ErrorInfoException) e;
            // ErrorInfoException carries the server's nonzero code as the status.
            onError(new Errors(exceptionBase.getStatus(),e.getMessage()));
        }else if(e instanceof NoNetException){
            onError(new Errors(Errors.NO_NETWORK,e.getMessage()));
        }else{
            onError(new Errors(Errors.REEOR,e.getMessage()));
        }
    }

    public abstract void onError(Errors errors);
}
