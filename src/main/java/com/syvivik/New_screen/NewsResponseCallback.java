package com.syvivik.New_screen;

import panel.PanelResponse;

import http.ApiCallback;
import http.Call;
import http.Response;

/**
 * Callback class for Panels request
 */
class NewsResponseCallback implements ApiCallback<PanelResponse>
{
    /**
     * Both methods are empty, so a call given this callback ignores its result and any failure.
     */
    @Override
    public void onResponse(Call<PanelResponse> call, Response<PanelResponse> response) {

    }

    @Override
    public void onFailure(Call<PanelResponse> call, Throwable t) {

    }
}
