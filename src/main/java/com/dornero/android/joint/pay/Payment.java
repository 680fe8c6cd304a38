/*
 * Response entity for order creation: createOrder passes Payment.class to ApiClient.request, which
 * turns the server reply into this object. Its fields hold order and player identifiers, float
 * amounts, card and payment details, the linked Product, and creation and update times as longs.
 * Boolean fields record order, payment, coin deduction, coin purchase and product state.
 */
package com.dornero.android.joint.pay;

import com.s1.lib.internal.BaseEntity;

public class Payment extends BaseEntity {
	/*订单确认 */
	public String          id;
	public String          order_id;
	public String          game_id;
	public String          channel_id;
	public String          server_id;
	public String          player_id;
	public String          product_id;
	
	public float            recharge;
	public float            price;
	public float            discount_amount;
	public float            amount;
	public int             code;
	public String          submit_time;
	public String          product_name;
	
	public int             type;
	public String          card_no;
	public String          card_pwd;
	public int             paymethod;
	public int             quantity;
	public String          extra; 		//用户透传
	public String          extral_info;
	public String          payment_url;
	public String          nudid;
	public String          open_id;
	public String          act_id;
	public int             playercoins;
	public long            created;
	public long            updated;
	
	public Product        product;
	
	public boolean orderstate;
	public boolean paymentstate;
	public boolean decutcoinstate;
	public boolean buycoinstate;
	public boolean productstate;
	   
}
