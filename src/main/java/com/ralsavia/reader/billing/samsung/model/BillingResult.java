package com.ralsavia.reader.billing.samsung.model;

/** Details about the result of a call to the billing service. */
public class BillingResult
{
  /**
   * Until set, code is 0 and message and detail are empty strings.
   */
  private int code = 0;
  private String message = "";
  private String detail = "";
  
  /**
   * Returns the response code.
   */
  public int getCode(){
    return this.code;
  }

  /**
   * Sets the response code and message.
   */
  public void setResult(int code, String message){
    // Code and message are always replaced together.
    this.code = code;
    this.message = message;
  }

  public void setDetail(String detail){
    this.detail = detail;
  }
  
  /**
   * Returns the response message.
   */
  public String getMessage(){
    return this.message;
  }

  public String getDetail(){
    return this.detail;
  }
}
