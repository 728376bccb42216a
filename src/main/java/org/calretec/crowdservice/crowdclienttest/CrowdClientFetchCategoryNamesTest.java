/*
 * JUnit test that logs in to the localhost crowd server, prints each category name the server
 * returns, and requires at least one name.
 */
package org.calretec.crowdservice.crowdclienttest;

import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.calretec.crowdservice.crowdclient.CrowdClient;
import org.calretec.crowdservice.crowdclient.CrowdClientException;

public class CrowdClientFetchCategoryNamesTest
{
  private CrowdClient client = new CrowdClient(
      "http://localhost:8080/crowd_server/");

  @Before
  public void setup()
  {
    // A failed login is only printed; the listing below may then fail instead.
    try
    {
      client.authenticate("admin", "admin");
    } catch (CrowdClientException e)
    {
      e.printStackTrace();
    }
  }

  @Test
  public void testFetchCategoryNames() throws CrowdClientException
  {
    List<String> categories = client.listCategorynames();
    for (String category : categories)
    {
      System.out.println(category);
    }
    // Fails on a server with no categories, so something must have been posted beforehand.
    Assert.assertTrue(categories.size() > 0);
  }

  @After
  public void tearDown()
  {
    try
    {
      client.close();
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }
}
