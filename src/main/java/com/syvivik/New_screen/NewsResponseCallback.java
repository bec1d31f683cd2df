/*
 * Receives the result of a Retrofit PanelResponse call; both onResponse and onFailure have empty
 * bodies, so neither a reply nor a failure has any effect.
 */
package com.syvivik.New_screen;

import panel.PanelResponse;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback class for Panels request
 */
class NewsResponseCallback implements Callback<PanelResponse>
{
    @Override
    public void onResponse(Call<PanelResponse> call, Response<PanelResponse> response) {

    }

    @Override
    public void onFailure(Call<PanelResponse> call, Throwable t) {

    }
}
