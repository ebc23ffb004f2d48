/*
 * Empty class with no fields, methods or superclass besides Object.
 */
package cn.welravia.contacts.resp;

public class PersonalInfoResp {
}
