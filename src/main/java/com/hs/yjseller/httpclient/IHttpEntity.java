package com.hs.yjseller.httpclient;

/**
 * The party (a screen, usually) a JSON request is made for. The response handler keeps it and
 * hands it back with the reply, in onEntitySuccess or onEntityFailure.
 */
public interface IHttpEntity {
}
