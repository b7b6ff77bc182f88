/*
 * Shows the user's donated total and wallet balance, read as strings from SessionManager's
 * preferences under "donate" and "wallet" (0 when absent) and prefixed with the currency string.
 * The toolbar's navigation button closes the screen. Tapping the wallet card opens
 * WalletTransactions, and tapping the donation card opens Reports.
 */
package com.DaldeFen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

public class AccStatement extends e
{
    TextView donateAmountView, receivedAmountView;
    CardView donateCard, receivedCard;
    Toolbar toolbar;
    String currency;
    SessionManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acc_statement);

        donateAmountView = (TextView)findViewById(R.id.donate_amt);
        receivedAmountView = (TextView)findViewById(R.id.recv_amt);

        donateCard = (CardView)findViewById(R.id.cardDonate);
        receivedCard = (CardView)findViewById(R.id.cardRecv);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        currency = getResources().getString(R.string.Rs);
        prefs = new SessionManager(getApplicationContext());

        String donateAmount = prefs.prefs.getString("donate", "0");
        String walletAmount = prefs.prefs.getString("wallet", "0");

        // Toolbar setup is wrapped so that a failure there still lets the amounts and card clicks
        // below be set up.
        try
        {
            a(toolbar);
            g().a().a();
            g().a().a(true);
            setTitle("Account Statement");

            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        finish();
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
            });
        }
        catch(Exception e)
        {
            e.getMessage();
        }

        // Amounts are shown exactly as stored, with no number formatting; "500" under "donate"
        // shows as the currency string followed by 500.
        donateAmountView.setText(currency + donateAmount);
        receivedAmountView.setText(currency + walletAmount);

        receivedCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent fund = new Intent(AccStatement.this, WalletTransactions.class);
                startActivity(fund);
            }
        });

        donateCard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent donate = new Intent(AccStatement.this, Reports.class);
                startActivity(donate);
            }
        });
    }
}
